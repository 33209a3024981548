/*
 * Lazily creates one shared BillionBusinessImpl on the first getBusiness call and returns that
 * same instance to every later caller.
 */
package com.belvotro.huabao.business;

import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.factory.BusinessFactory;

public class BillionBusinessFactory extends BusinessFactory {
	private static DuitangBusiness duitangBusiness;
	
	@Override
 	public DuitangBusiness getBusiness() {
		if(duitangBusiness == null) {
			duitangBusiness = new BillionBusinessImpl();
		}
		return duitangBusiness;
	}

}
