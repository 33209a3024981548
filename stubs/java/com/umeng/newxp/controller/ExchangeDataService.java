/*
 * Stand-in for the Umeng app-exchange (ad wall) data service, which can't be had here.
 */
package com.umeng.newxp.controller;

public class ExchangeDataService {
}
