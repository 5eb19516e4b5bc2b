/*
 * Static, stateless string helpers for truncating display text, checking email and mobile-number
 * formats, and stripping HTML to plain text.
 */
package com.taldedor.player.utils;

import java.util.regex.Pattern;

public final class TextHelper {
    public static int maxLength = 50;
    public static String truncate(String str) {

        // Strings of 50 chars or more are cut to their first 50 and get " ..." appended, so a
        // string of exactly 50 chars also gains the suffix; str must not be null.
        if (str.length() >= 50)
            return str.substring(0, 50) + " ...";
        else
            return str;
    }

    public static boolean isValidEmail(String email) {
        // Requires a final label of 2 to 4 letters in any case; a null email throws from matcher.
        Pattern pattern = Pattern.compile(
            "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
            Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();
    }

 // For 09..., +989... and 989... mobile number formats
    public static boolean isValidPhone(String phone) {
    	if(phone != null){
	        // Each form needs 1–4 as the third mobile digit, then exactly eight digits; e.g.
	        // 09121234567 passes and 09512345678 fails.
	        Pattern pattern1 = Pattern.compile(
	            "^09[1-4]{1}[0-9]{8}$");
	        
	        Pattern pattern2 = Pattern.compile(
		    "^\\+989[1-4]{1}[0-9]{8}$");
	        
	        Pattern pattern3 = Pattern.compile(
	        "^989[1-4]{1}[0-9]{8}$");
	        
	        return (pattern1.matcher(phone).matches() ||
	        		pattern2.matcher(phone).matches() ||
	        		pattern3.matcher(phone).matches());
    	}
    	else
    		return false; 
    }

    // Static method for removing simple HTML tags
    public static String stripHtml(String html) {
        // Script and style blocks go first so their contents go with them; newlines and tabs
        // become spaces before br tags become '\n', so only br produces line breaks, and every
        // other tag is removed last.
        html =
            Pattern.compile("<script.*?>.*?</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
            .matcher(html)
            .replaceAll("");
        html =
            Pattern.compile("<style.*?>.*?</style>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
            .matcher(html)
            .replaceAll("")
            .replaceAll("\n+", " ")
            .replaceAll("\t+", " ")
            .replaceAll("(\u00A0 )+", "");
        html =
            Pattern.compile("<(br|BR)[ /]*>")
            .matcher(html)
            .replaceAll("\n");
        html =
            Pattern.compile("<[^>]*>")
            .matcher(html)
            .replaceAll("");
        return html;
    }
}
