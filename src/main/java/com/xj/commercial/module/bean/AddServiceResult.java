/*
 * Carries a single id as the result of adding a service.
 */
package com.xj.commercial.module.bean;

public class AddServiceResult {
    public String id;
}
