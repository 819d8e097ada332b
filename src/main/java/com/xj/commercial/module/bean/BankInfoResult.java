/*
 * Holds one package-private info string for bank information.
 */
package com.xj.commercial.module.bean;

public class BankInfoResult {
    String info;
}
