/*
 * Holds a list of banners, each with a name, thumbnail and sort number kept as strings.
 */
package com.xj.commercial.module.bean;

import java.util.List;

public class BannerList {

    public List<Banner> leafet;
    public class Banner{
        public String leafletName;
        public String thumbnail;
        public String sortNumber;
    }

}
