/*
 * Converts between JSON and objects with one shared default Gson. A null body parses to null, and
 * malformed JSON throws JsonSyntaxException.
 */
package com.xj.commercial.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonParser {
   private static final Gson gson = new GsonBuilder().create();

   /**
    * 解析 json
    * @param body
    * @param clazz
    * @return
    */
   public static <T> T parseContent(String body, Class<T> clazz) {
       return gson.fromJson(body,clazz);
   }

   public static String object2String(Object object){
       return gson.toJson(object);
   }

}
