/*
 * Static date and number formatting helpers for display. Each call builds its own
 * SimpleDateFormat, so the methods share no state. StringDateFormat combines stringtodata and
 * DatetoStr2 and returns the input unchanged when parsing fails.
 */
package com.symevex.nrw.stringutils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class StockUtils {
	/** 
	* 时间格式化为HH:mm
	* @return HH:mm格式的时间，解析失败返回空串
	*/ 
    public static String fsdataFormate(String date){
        String  s ="";
    	try { 
    		// The length test runs before quotes are stripped: shorter input such as "09:30" is
    		// parsed as HH:mm alone, and longer input must be yyyy/MM/dd HH:mm:ss; either way only
    		// HH:mm is returned, or an empty string on parse failure.
    		if(date.length()<14){
    			Date dat=new SimpleDateFormat("HH:mm").parse(date.replaceAll("\"",""));  
    			s = new SimpleDateFormat("HH:mm").format(dat);
    			
    		}else{
    			Date dat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(date.replaceAll("\"",""));  
    			s = new SimpleDateFormat("HH:mm").format(dat);
    		}
		} catch (ParseException e) {
			e.printStackTrace();
		} 
        return s;
    }
    
    /** 
	* 按自定义格式解析字符串并重新格式化
	* @return 按format（默认yyyy/MM/dd HH:mm:ss）格式化后的字符串，解析失败返回原字符串
	*/ 
    public static String StrToDate(String str,String format){
        Date date = null;
        if(null == format || format.isEmpty()){
            format = "yyyy/MM/dd HH:mm:ss";
        }
        // Parsing and formatting use this same pattern, so the string comes back normalized: with
        // "HH:mm", "9:5" becomes "09:05"; on failure the input is returned as is.
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        try {
            date = format1.parse(str);
            if(null == format || format.isEmpty()){
                format = "HH:mm";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            str = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
 
    
    /**
     * 将一种格式的字符串转成另一种格式的字符串
     */
    public static String StringDateFormat(String time, String timeformat, String stringformat) 
    {
     Date date = stringtodata(time, timeformat);
     if (date == null) {
         return time;
     }
     return DatetoStr2(date, stringformat);
    }
    
    /**
     * 时间字符串转为Date
     */
    public static Date stringtodata(String str, String form) 
    {
	     SimpleDateFormat format = new SimpleDateFormat(form);
	     Date date = null;
	     try 
	     {
		     // On failure date stays null, which StringDateFormat checks before formatting.
		     date = format.parse(str);
	     } 
	     catch (ParseException e) 
	     {
	    	 e.printStackTrace();
	     }
	     return date;
    }
    
    /**
     * Date转为String
     */
    public static String DatetoStr2(Date date, String form) 
    {
	     SimpleDateFormat format = new SimpleDateFormat(form);
	     String str = format.format(date);
	     return str;
    }
    
    /**
     * 数字转换方法 
     */
    public static String numberwdtring(float number){
    	String s = null;
    	// Values are shortened by range: up to 10 keep two decimals, up to 100 one, up to 10000
    	// none; from 10000 the value is scaled to 万 and from 100000000 to 亿. Width 4 pads short
    	// results, so 12345 gives " 1.2万" and 250000 gives "  25万".
    	if (number > 0 && number <= 10){
    		s = String.format("%4.2f", number);
    	}else if (number > 10 && number <= 100){
    		s = String.format("%4.1f", number);
    	}else if (number > 100 && number <= 1000){
    		s = String.format("%4.0f", number);
    	}else if (number > 1000 && number < 10000){
    		s = String.format("%4.0f", number);
    	}else if (number >= 10000 && number < 100000){
    		s = String.format("%4.1f", number / 10000) + "万" ;
    	}else if (number >= 100000 && number < 100000000){
    		s = String.format("%4.0f", number / 10000) + "万";
    	}else if (number >= 100000000 && number < 1000000000){
    		s = String.format("%4.1f", number / 100000000) + "亿" ;
    	}else if (number >= 1000000000){
    		s = String.format("%4.0f", number / 100000000) + "亿" ;
    	}else{
    		// Zero, negatives and NaN all land here; -3.7 becomes "  -4".
    		s = String.format("%4.0f", number);
    	}
    		
    	return s;
    }
	
	
}
