/*
 * Hands out one lazily created DuitangBusinessImpl held in a public static field, so every factory
 * instance returns the same object.
 */
package com.belvotro.frame.factory;

import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.business.impl.DuitangBusinessImpl;

public class DuitangFactory extends BusinessFactory {

    public static DuitangBusiness duitangBusiness;

    @Override
    public DuitangBusiness getBusiness() {
        if (duitangBusiness == null)
            duitangBusiness = new DuitangBusinessImpl();
        return duitangBusiness;
    }
}
