/*
 * Lets each implementing model expose and replace its CommonModel.
 */
package com.belvotro.frame.model;

import com.belvotro.frame.model.core.CommonModel;

/**
 * Model relative operation
 *
 */
public interface ModelAction {
	
	public CommonModel getCommonModel();
	
	public void	setCommonModel(CommonModel model);
	
}
