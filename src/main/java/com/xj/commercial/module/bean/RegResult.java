package com.xj.commercial.module.bean;

/**
 * Holds one package-private id as a registration result.
 */
public class RegResult {
    String id;

}
