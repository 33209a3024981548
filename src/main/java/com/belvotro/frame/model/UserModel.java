/*
 * Holds a user record and a password, together with a list of bound site names and boolean views
 * over that list. getBind and setBind test and edit one site string, and getBindQQ and setBindQQ
 * handle another. All four work on the same bindSites list, which setBindSites can swap out whole.
 */
package com.belvotro.frame.model;

import com.belvotro.frame.model.core.CommonModel;
import com.belvotro.frame.model.core.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserModel implements ModelAction {

	/**
	 * These are plain string keys, and nothing in this class reads them.
	 */
	public static final String USERNAME = "username";
	public static final String AVATAR = "avatar";

	public static final String SESSIONID = "sessionid";

	public static final String USERID = "myuserid";

	public static final String TOKEN = "token";
	
	public static final String PICPATH = "picpath";
	
	public static final String BIND = "bindingsina";
	
	public static final String BINDQQ = "bindingqq";
	
	
	
	private String password;

	// json
	// user
	@Expose
	@SerializedName("user")
	private User user = new User();
	
	@Expose
	@SerializedName("bind_sites")
	private List<String> bindSites;
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	// for bind
	public boolean getBind() {
		// A null list counts as unbound; otherwise each entry is compared with equals until one
		// matches.
		if (null != bindSites) {
			for (int i = 0; i < bindSites.size(); i ++ ) {
				if (bindSites.get(i).equals("sina")) {
					return true;
				}
			}
			
		}else {
			return false;
		}
		return false;
	}

	/**
	 * If bind is true and the string is already present, it returns early so nothing is appended
	 * twice. If bind is false, a matching entry is removed. A null list is created only when
	 * binding.
	 */
	public void setBind(boolean bind) {
		if (null != bindSites) {
			for (int i = 0;i < bindSites.size(); i ++ ) {
				if (bindSites.get(i).equals("sina")) {
					if (bind) {
						return ;
					} else {
						bindSites.remove(i);
					}
				}
			}
			if (bind) {
				bindSites.add("sina");
			}	
		}else {
			if (bind) {
				bindSites = new ArrayList<String>();
				bindSites.add("sina");
			}
		}
	}
	
	public boolean getBindQQ() {
		if (null != bindSites) {
			for (int i = 0; i < bindSites.size(); i ++ ) {
				if (bindSites.get(i).equals("qq")) {
					return true;
				}
			}
			
		}else {
			return false;
		}
		return false;
	}

	/**
	 * Follows the same add or remove rule as setBind, applied to the other site string.
	 */
	public void setBindQQ(boolean bindQQ) {
		if (null != bindSites) {
			for (int i = 0;i < bindSites.size(); i ++ ) {
				if (bindSites.get(i).equals("qq")) {
					if (bindQQ) {
						return ;
					} else {
						bindSites.remove(i);
					}
				}
			}
			if (bindQQ) {
				bindSites.add("qq");
			}	
		}else {
			if (bindQQ) {
				bindSites = new ArrayList<String>();
				bindSites.add("qq");
			}
		}
	}
		
	public List<String> getBindSites() {
		return bindSites;
	}

	public void setBindSites(List<String> bindSites) {
		this.bindSites = bindSites;
	}
		
	//clear
	public void clear() {
		// Blanks the id, name and avatar to empty strings on the existing User, while the
		// password, bind sites and CommonModel stay as they are.
		getUser().setUserId("");
		getUser().setUserName("");
		getUser().setAvatar("");
	}
	
	
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}


	/* for model-action */
	private CommonModel commonModel = new CommonModel();

	@Override
	public void setCommonModel(CommonModel commonModel) {
		this.commonModel = commonModel;

	}

	@Override
	public CommonModel getCommonModel() {
		return commonModel;
	}

}
