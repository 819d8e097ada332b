/*
 * Holds finance values as strings, one per field: balance sheet, profit and loss tables, medical
 * and social insurance, provident fund, tax and turnover.
 */
package com.xj.commercial.module.bean;

public class FinanceOrder{
    public String balance_sheet;
    public String codt ;
    public String loss_table;
    public String profit_table;
    public String medicare;
    public String profit;
    public String provident_fund;
    public String social_security; //社保、非独员工
    public String tax;
    public String turnover;
}
