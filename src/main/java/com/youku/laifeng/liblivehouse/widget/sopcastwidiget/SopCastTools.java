/*
 * Static helpers: one reads a big-endian int from bytes, others turn a second count and kilobyte
 * counts into display text, and a comparator orders stream entries by timestamp for sorting.
 */
package com.youku.laifeng.liblivehouse.widget.sopcastwidiget;

import java.util.Comparator;

/**
 * @description 转化类型.对数据进行处理比较
 */
public class SopCastTools {
	
	/** 
	 * @description 将byte数组从offset开始的4个字节按大端转换为int
	 * @param b
	 * @param offset
	 */
	public static int byteArrayToInt(byte[] b, int offset) {  
		// Each byte is masked with 0xFF so it is not sign-extended, then shifted into place: bytes
		// 00 00 01 02 give 258. Needs offset+3 inside the array.
		int value = 0;  
		for (int i = 0; i < 4; i++) {  
			int shift = (3 - i) * 8;  
			value += (b[i+offset] & 0xFF) << shift;  
		}  
		return value;  
	}
	
	/**
	 * 将秒数格式化为 时:分:秒
	 * @param second
	 */
	public static String formatTimePiece(int second) {
		// 3725 gives h=1, d=2, s=5 and the text 01:02:05. At 100 hours or more the hour field is
		// not padded.
		int h = second / 3600;
		int d = second % 3600 / 60;
		int s = second % 60;
        System.out.println(h + ":" + d + ":" + second);
        String result;
        if (h < 100) {
            result = String.format("%02d:%02d:%02d", h, d ,s);
        } else {
            result = String.format("%d:%02d:%02d", h, d, s);
        }
        return result;
	}
	
	/**
	 * 格式化流量
	 * @param datakb KB
	 * @return result
	 */
	public static String formatUpflow(int datakb) {
		String result;
		// Each unit step divides by 1024: 999 gives 999 KB, 1536 gives 1.50 MB, and the decimal
		// mark follows the default locale.
		if(datakb < 1024){
        	result = String.format("%1$d KB", datakb);
		}else if(datakb < 1024 * 1024){
			result = String.format("%.2f MB", datakb / 1024.0f);
		}else{
			result = String.format("%.2f GB", datakb / 1024.0f / 1024.0f);
		}
		return result;
	}
	
	/**
	 * 格式化流量
	 * @param datakb KBPS
	 * @return result
	 */
	public static String formatUpflowKBPS(int datakb) {
		String result;
		if(datakb < 1024){
        	result = String.format("%1$d KBPS", datakb);
		}else if(datakb < 1024 * 1024){
			result = String.format("%.2f MBPS", datakb / 1024.0f);
		}else{
			result = String.format("%.2f GBPS", datakb / 1024.0f / 1024.0f);
		}
		return result;
	}
	
	public static class SopCastOrgStreamComparator implements Comparator<SopCastBeanInfo.OrgStreamData>{
		@Override
		public int compare(SopCastBeanInfo.OrgStreamData lhs, SopCastBeanInfo.OrgStreamData rhs) {
			// Ascending timestamp; the sign is correct while the difference fits in an int.
			return lhs.timestamp - rhs.timestamp;
		}	
		@Override
		public boolean equals(Object object){
			return false;
		}
	}
}
