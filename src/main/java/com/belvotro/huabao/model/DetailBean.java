/*
 * Extends Blog with a CommonModel slot so a blog detail response satisfies ModelAction; the slot
 * starts as an empty CommonModel and callers may replace it.
 */
package com.belvotro.huabao.model;

import com.belvotro.frame.model.ModelAction;
import com.belvotro.frame.model.core.Blog;
import com.belvotro.frame.model.core.CommonModel;

public class DetailBean extends Blog implements ModelAction {
	private static final long serialVersionUID = -7010116111030354191L;
	private CommonModel commonModel = new CommonModel();

	@Override
	public CommonModel getCommonModel() {
		return commonModel;
	}

	@Override
	public void setCommonModel(CommonModel commonModel) {
		this.commonModel = commonModel;
	}
}
