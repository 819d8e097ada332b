/*
 * Task mark that adds nothing to the inherited status, type and timestamp.
 */
package com.xj.commercial.task.mark;

public class APageTaskMark extends ATaskMark{

}
