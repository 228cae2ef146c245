/*
 * Inserts a comma every three characters counting from the right, e.g. "1234567" becomes
 * "1,234,567"; three or fewer characters come back unchanged.
 */
package com.youku.util;

public class PriceFormatUitls {

	public static String getFormatPrice(String format){
		StringBuffer pengPrice = new StringBuffer();
		int length = format.length();
		int lengthInsertNum = length/3;
		int lengthMod = length%3;
		int index = 0;
		for(int i = 0 ;i < lengthInsertNum ;i++){
			// When the length divides by three, nothing is emitted here because the final tail
			// append supplies the last group.
			if(i == 0){
				if(lengthMod > 0){
					pengPrice.append(format.substring(0, lengthMod));
					index = lengthMod;
					pengPrice.append(",");
				}
			}else{
				pengPrice.append(format.substring(index, index+3));
				index += 3;
				pengPrice.append(",");
			}
		}
		pengPrice.append(format.substring(index));
		return pengPrice.toString();
	}
}
