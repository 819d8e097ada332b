/*
 * Wraps a single private description of integral rules with a getter, a setter and a toString that
 * prints it.
 */
package com.xj.commercial.module.bean;

public class IntegrationRule {

    private String integralDesc;

    public String getIntegralDesc() {
        return integralDesc;
    }

    public void setIntegralDesc(String integralDesc) {
        this.integralDesc = integralDesc;
    }

    @Override
    public String toString() {
        return "IntegrationRule{" +
                "integralDesc='" + integralDesc + '\'' +
                '}';
    }
}
