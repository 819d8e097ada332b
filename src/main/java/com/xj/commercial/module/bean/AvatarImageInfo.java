/*
 * Pairs an id with a head image value as one avatar record.
 */
package com.xj.commercial.module.bean;

public class AvatarImageInfo {
    public String id;
    public String headImage;
}
