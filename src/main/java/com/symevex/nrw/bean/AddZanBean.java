/*
 * A response type with no members of its own, so any field it has comes from BaseResult. The
 * sample shows a numeric data value.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AddZanBean extends BaseResult {
/*
{"code":"1","success":"ok","data":33}
*/


}
