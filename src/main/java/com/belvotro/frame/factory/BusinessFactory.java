/*
 * Abstract source of a DuitangBusiness; subclasses decide how it is created.
 */
package com.belvotro.frame.factory;

import com.belvotro.frame.business.DuitangBusiness;

public abstract class BusinessFactory {
    public abstract DuitangBusiness getBusiness();
}
