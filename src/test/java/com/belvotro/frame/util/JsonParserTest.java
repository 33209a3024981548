/*
 * Parses a failure reply into UserModel. A non-success status is kept as text, the first entry of
 * a message array is used, and a message object is kept as its JSON text. The user data in that
 * reply is not read.
 */
package com.belvotro.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belvotro.frame.model.UserModel;

import org.junit.Test;

/** JsonParser on a failure: the first message (or the message object), no data. */
public class JsonParserTest {

	@Test
	public void failureStatusKeepsTheFirstMessageAndNoData() throws Exception {
		UserModel user = (UserModel) JsonParser.parse(UserModel.class,
				"{\"status\":4,\"message\":[\"密码错误\",\"second\"],\"data\":{\"user\":{\"id\":\"42\"}}}");
		assertFalse(user.getCommonModel().isSuccess());
		assertEquals("4", user.getCommonModel().getStatus());
		assertEquals("密码错误", user.getCommonModel().getMessage());
		assertNull(user.getUser().getUserId());
		// Blank input gives null, not a model.
		assertNull(JsonParser.parse(UserModel.class, "  "));
		user = (UserModel) JsonParser.parse(UserModel.class, "{\"status\":4,\"message\":{\"name\":\"已被占用\"}}");
		assertEquals("{\"name\":\"已被占用\"}", user.getCommonModel().getMessage());
	}
}
