/*
 * Holds a list of areas, each with id, name, code, pinyin and a coordinate pair; both types are
 * Serializable.
 */
package com.xj.commercial.module.bean;

import java.io.Serializable;
import java.util.List;

public class AreaList implements Serializable{

    public List<Area> list;

    /**
     * Area is an inner, non-static class, so each instance is tied to an enclosing AreaList;
     * toString prints all six fields.
     */
    public class Area implements Serializable{
        public String territoryId;
        public String territoryName;
        @Override
        public String toString() {
            return "Area{" +
                    "territoryId='" + territoryId + '\'' +
                    ", territoryName='" + territoryName + '\'' +
                    ", territoryCode='" + territoryCode + '\'' +
                    ", territoryPinyin='" + territoryPinyin + '\'' +
                    ", xwgs84='" + xwgs84 + '\'' +
                    ", ywgs84='" + ywgs84 + '\'' +
                    '}';
        }

        public String territoryCode;
        public String territoryPinyin;
        /**
         * xwgs84 and ywgs84 hold the coordinate pair as strings.
         */
        public String xwgs84;
        public String ywgs84;
    }
}
