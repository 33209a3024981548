/*
 * Has no fields; the fixed serialVersionUID pins its serialized form.
 */
package com.belvotro.frame.model.core;

import java.io.Serializable;

/**
 * One entry of a blog's top comments; Serializable because Blog holds it.
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
}
