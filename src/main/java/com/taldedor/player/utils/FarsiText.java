/*
 * Prepares Persian and Arabic text for Android views and formats dates for display. shapeArabic
 * measures the default font once and then may drop diacritics. It may also swap each letter for
 * its joined form through joinForms, split mixed-direction text into lines and put each line's
 * runs in visual order, parking HTML tags as placeholders and restoring them afterwards. applyFont
 * walks a view tree and showToast handles a toast, each shaping the text, setting an asset font
 * cached by name and right-aligning text that is mostly non-Latin. formatDateString gives either a
 * Jalali date with Persian digits or a Gregorian one, chosen by the stored language. init must run
 * first, since the date, font and image code read the context and preferences it stores.
 */
package com.taldedor.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.player.PlayerApp;

import java.nio.ByteBuffer;
import java.text.Bidi;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FarsiText {
	/**
	 * Set by init and read by getTypeface and HtmlImageGetter for assets, resources and the
	 * display, so init must run before either is used.
	 */
	static Context context;
	private static SharedPreferences prefs;
	/**
	 * Typefaces already loaded by getTypeface, keyed by asset file name, so each font file is read
	 * once per process.
	 */
	private static HashMap<String, Typeface> typefaces = new LinkedHashMap<String, Typeface>();
	/**
	 * Filled lazily by the first joinForms call; maps each base letter to its LetterForms.
	 */
	private static Hashtable charForms;
	/**
	 * Matches one tag from '<' to '>', letting single- or double-quoted attribute values contain
	 * '>' without ending the match.
	 */
	private static Pattern htmlTagPattern = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");
	/**
	 * Both flags stay null until the first shapeArabic call measures the default Paint font, and
	 * then keep that result for the rest of the process.
	 */
	private static Boolean hasShaping = null;
	private static Boolean ignoresDiacritics = null;
	/**
	 * Two-character sequences whose chars appear in the 0x0644 and 0x0627 table entries;
	 * shapeArabic swaps lamAlefInitial for lamAlefIsolated and meemAlef for lamAlefFinal, which
	 * shortens the text by one char per match.
	 */
	private static final String lamAlefInitial = Character.toString((char)0xfedf) + Character.toString((char)0xfe8e);
	private static final String meemAlef = Character.toString((char)0xfee0) + Character.toString((char)0xfe8e);
	private static final String lamAlefIsolated = Character.toString((char)0xfefb);
	private static final String lamAlefFinal = Character.toString((char)0xfefc);

	//Dual-joining Arabic characters
	private static final String dualJoiningChars = new String(new char[] { 0x62c, 0x62d, 0x62e, 0x647, 0x639, 0x63a, 0x641, 0x642,
			 															 0x62b, 0x635, 0x636, 0x637, 0x643, 0x645, 0x646, 0x62a, 
			 															 0x644, 0x628, 0x64a, 0x633, 0x634, 0x638, 0x67e, 
			 															 0x686, 0x6a9, 0x6af, 0x6cc, 0x626 } );
	
	//Right-joining Arabic characters
	private static final String rightJoiningChars = new String(new char[] { 0x627, 0x623, 0x625, 0x622, 0x62f, 0x630, 0x631,
			 																0x632, 0x648, 0x624, 0x629, 0x649, 0x698, 0x6c0 } );

	// Simple date converter
	public static String formatDateString(String date) {
		// Null gives an empty string, and an unparsable date prints its stack trace and also
		// returns "".
		if (date == null)
			return "";

		String result = "";
		try {
			Date dt = PlayerApp.dateFormat.parse(date);
			PlayerApp.dateFormat.format(dt);
			// prefs is set by init, so calling this earlier throws; "fa", which is also the
			// default when no language is stored, gives a Jalali date, and any other value gives a
			// Gregorian one.
			if (prefs.getString("language", "fa").equals("fa")) { // فارسی
				result = FarsiText.toJalaliString(dt);
			} else { // انگلیسی
				result = DateFormat.format("yyyy/MM/dd k:m", dt).toString();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Prepares arabic (and persian) characters to display in android TextViews
	 * with correct shape and direction
	 * 
	 * @param inputText text to prepare
	 * @param maxLineLength optional line length used when breaking mixed-direction text (default 40)
	 * @return String
	 */
	public static String shapeArabic(String inputText, int... maxLineLength) {
		// Null passes straight through; an empty string comes back empty because the line loop
		// below never runs.
		if (inputText == null) return null;
		// Measures a letter pair with and without a diacritic between them; if the whole-pixel
		// widths differ, ignoresDiacritics becomes true and every later call drops chars
		// 0x064B–0x065E from its input.
		if (ignoresDiacritics == null) {
			//Check if diacritics take up width in the current font
			Paint tempPaint = new Paint();
			float widthA = tempPaint.measureText("بَب");
			float widthB = tempPaint.measureText("بب");
			ignoresDiacritics = (int)widthA != (int)widthB;
		}
		
		if (ignoresDiacritics) {
			StringBuilder builder = new StringBuilder();
			for (char c : inputText.toCharArray()) {
				if (c < 0x064b || c > 0x065e)
					builder.append(c);
			}
			inputText = builder.toString();
		}
		// Draws the two-letter string and the single letter into bitmaps only as wide as the
		// single letter, then compares the raw pixels; hasShaping is true only when they match,
		// and otherwise the input returns after the diacritic step alone, with no joining or
		// reordering.
		if (hasShaping == null) {
			//Check to see if the current font in use supports arabic shaping
			Paint paint = new Paint();
			paint.setARGB(255, 255, 0, 0);
			int length = (int)paint.measureText("ب");

			Bitmap bmp1 = Bitmap.createBitmap(length,30,Bitmap.Config.ALPHA_8);
			Bitmap bmp2 = Bitmap.createBitmap(length,30,Bitmap.Config.ALPHA_8);
			Canvas c1 = new Canvas(bmp1);
			Canvas c2 = new Canvas(bmp2);

			c1.drawText("\u0628\u0647",0,30,paint);
			c2.drawText("ب",0,30,paint);

			ByteBuffer buf1 = ByteBuffer.allocate(bmp1.getHeight() * bmp1.getRowBytes());
			bmp1.copyPixelsToBuffer(buf1);
			ByteBuffer buf2 = ByteBuffer.allocate(bmp2.getHeight() * bmp2.getRowBytes());
			bmp2.copyPixelsToBuffer(buf2);		
			hasShaping = Arrays.equals(buf1.array(), buf2.array());
		}
		if (!hasShaping) return inputText;

		//Find any HTML tags within the string and store them for later use
		ArrayList<String> tags = new ArrayList<String>();
		// Each pass swaps the first remaining tag for a newline-wrapped placeholder and rescans,
		// so the list keeps the tags in their original order; the placeholder holds no '<', so it
		// is never matched again, and its newlines give the line splitter break points around it.
		Matcher matcher = htmlTagPattern.matcher(inputText);
		while (matcher.find()) {
			tags.add(matcher.group());
			inputText = matcher.replaceFirst("\n\u205e\n");
			matcher = htmlTagPattern.matcher(inputText);
		}

		try {
			// joinForms keeps one char per input char; the chained replaces then turn 0x200C into
			// a space (joinForms already saw it as a non-joining neighbour) and fold each lam-alef
			// pair into one ligature char.
			char[] textCharacters = joinForms(inputText);

			//Adjust for known issues
			inputText = new String(textCharacters)
			.replace((char)0x200c,' ') // Disconnect combiners
			.replace(lamAlefInitial, lamAlefIsolated) // Lam + Alef ligature
			.replace(meemAlef, lamAlefFinal); // Lam + Alef ligature, joined form

			//Adjust line breaks
			Vector<String> lines = new Vector<String>();
			// Each pass cuts one line off the front of inputText until nothing is left or the
			// remainder is kept whole.
			while (inputText.length() > 0) {
				// Only the first varargs value is used, and 40 applies when none is given.
				int maxLength = maxLineLength.length == 0 ? 40 : maxLineLength[0];

				// Text with at most one direction run needs no breaking, so the whole remainder
				// becomes the last line.
				Bidi bidi = new Bidi(inputText, Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
				if (bidi.getRunCount() <= 1) { // No BiDi
					lines.add(inputText);
					break;
				}

				// The limit is the larger of maxLength and the index where the second run starts,
				// e.g. a second run starting at 55 with maxLength 40 gives 55.
				int actualMaxLength = Math.max(bidi.getRunStart(1), maxLength);
				// A '\n' before the limit is taken first; otherwise text shorter than the limit
				// stays whole, and longer text breaks at the last space at or before the limit.
				int linebreak = inputText.indexOf('\n');
				if (linebreak < 0 || linebreak >= actualMaxLength) { // no \n char in first maxLength characters
					// check inputText length
					if (inputText.length() < actualMaxLength) {
						linebreak = -1; // add as is to lines
					} else {
						// break at the last space before maxLength
						linebreak = inputText.lastIndexOf(' ', actualMaxLength);
					}
				}

				// With no usable break point the rest stays one line; otherwise the break char is
				// dropped here and the join below writes '\n' in its place, so a break made at a
				// space shows as a newline.
				if (linebreak < 0) {
					// Add to lines as is
					lines.add(inputText);
					break;
				} else {
					lines.add(inputText.substring(0, linebreak));
					inputText = inputText.substring(linebreak + 1);
				}
			}

			//Reorder lines (if BiDi)
			StringBuilder builder = new StringBuilder();
			// Each line is reordered on its own: its direction runs are cut out and
			// Bidi.reorderVisually puts them in display order by embedding level, then the lines
			// are joined with '\n' and none follows the last.
			ListIterator<String> it = lines.listIterator();
			while (it.hasNext()) {
				String line = it.next();
				Bidi bidi = new Bidi(line, Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
				if (bidi.getRunCount() > 1) { // BiDi needs reordering:
					byte[] levels = new byte[bidi.getRunCount()];
					String[] runs = new String[levels.length];
					for (int i = 0; i < levels.length; i++) {
						levels[i] = (byte) bidi.getRunLevel(i);
						runs[i] = line.substring(bidi.getRunStart(i), bidi.getRunLimit(i));
					}
					Bidi.reorderVisually(levels, 0, runs, 0, levels.length);
					for (String s : runs)
						builder.append(s);
				} else {
					builder.append(line);
				}
				if (it.hasNext())
					builder.append("\n");  // put linebreaks back
			}

			inputText = builder.toString();

			//Re-add HTML tags that were removed already
			matcher = Pattern.compile("\n\u205e\n").matcher(inputText);
			// Placeholders survive the split because lines are rejoined with '\n'; they are
			// refilled in the order they now appear, and quoteReplacement keeps any '$' or
			// backslash in a tag literal.
			while (matcher.find() && tags.size() > 0) {
				inputText = matcher.replaceFirst(Matcher.quoteReplacement(tags.get(0)));
				tags.remove(0);
				matcher = Pattern.compile("\n\u205e\n").matcher(inputText);
			}

		} catch (Exception e) {
			// Any exception during joining, splitting or reordering turns the result into an empty
			// string instead of reaching the caller.
			inputText = "";
		}
		return inputText;
	}

	/**
	 * Gives each Arabic and Persian letter its joining form, one character for one.
	 */
	public static char[] joinForms(String inputText) {
		//Initialize characterForms hashtable
		if (charForms == null) {
			// Built once; keys are the base letters checked in the loop below, boxed to Character
			// both here and at the get, so lookups match.
			charForms = new Hashtable(64);

			charForms.put((char)0x0630,new LetterForms((char)0xFEAC,(char)0xFEAB,(char)0xFEAC,(char)0xFEAB));
			charForms.put((char)0x062F,new LetterForms((char)0xFEAA,(char)0xFEA9,(char)0xFEAA,(char)0xFEA9));
			charForms.put((char)0x062C,new LetterForms((char)0xFE9E,(char)0xFE9F,(char)0xFEA0,(char)0xFE9D));
			charForms.put((char)0x062D,new LetterForms((char)0xFEA2,(char)0xFEA3,(char)0xFEA4,(char)0xFEA1));
			charForms.put((char)0x062E,new LetterForms((char)0xFEA6,(char)0xFEA7,(char)0xFEA8,(char)0xFEA5));
			charForms.put((char)0x0647,new LetterForms((char)0xFEEA,(char)0xFEEB,(char)0xFEEC,(char)0xFEE9));
			charForms.put((char)0x0639,new LetterForms((char)0xFECA,(char)0xFECB,(char)0xFECC,(char)0xFEC9));
			charForms.put((char)0x063A,new LetterForms((char)0xFECE,(char)0xFECF,(char)0xFED0,(char)0xFECD));
			charForms.put((char)0x0641,new LetterForms((char)0xFED2,(char)0xFED3,(char)0xFED4,(char)0xFED1));
			charForms.put((char)0x0642,new LetterForms((char)0xFED6,(char)0xFED7,(char)0xFED8,(char)0xFED5));
			charForms.put((char)0x062B,new LetterForms((char)0xFE9A,(char)0xFE9B,(char)0xFE9C,(char)0xFE99));
			charForms.put((char)0x0635,new LetterForms((char)0xFEBA,(char)0xFEBB,(char)0xFEBC,(char)0xFEB9));
			charForms.put((char)0x0636,new LetterForms((char)0xFEBE,(char)0xFEBF,(char)0xFEC0,(char)0xFEBD));
			charForms.put((char)0x0637,new LetterForms((char)0xFEC2,(char)0xFEC3,(char)0xFEC4,(char)0xFEC1));
			charForms.put((char)0x0643,new LetterForms((char)0xFEDA,(char)0xFEDB,(char)0xFEDC,(char)0xFED9));
			charForms.put((char)0x0645,new LetterForms((char)0xFEE2,(char)0xFEE3,(char)0xFEE4,(char)0xFEE1));
			charForms.put((char)0x0646,new LetterForms((char)0xFEE6,(char)0xFEE7,(char)0xFEE8,(char)0xFEE5));
			charForms.put((char)0x062A,new LetterForms((char)0xFE96,(char)0xFE97,(char)0xFE98,(char)0xFE95));
			charForms.put((char)0x0627,new LetterForms((char)0xFE8E,(char)0xFE8D,(char)0xFE8E,(char)0xFE8D));
			charForms.put((char)0x0644,new LetterForms((char)0xFEDE,(char)0xFEDF,(char)0xFEE0,(char)0xFEDD));
			charForms.put((char)0x0628,new LetterForms((char)0xFE90,(char)0xFE91,(char)0xFE92,(char)0xFE8F));
			charForms.put((char)0x064A,new LetterForms((char)0xFEF2,(char)0xFEF3,(char)0xFEF4,(char)0xFEF1));
			charForms.put((char)0x0633,new LetterForms((char)0xFEB2,(char)0xFEB3,(char)0xFEB4,(char)0xFEB1));
			charForms.put((char)0x0634,new LetterForms((char)0xFEB6,(char)0xFEB7,(char)0xFEB8,(char)0xFEB5));
			charForms.put((char)0x0638,new LetterForms((char)0xFEC6,(char)0xFEC7,(char)0xFEC8,(char)0xFEC5));
			charForms.put((char)0x0632,new LetterForms((char)0xFEB0,(char)0xFEAF,(char)0xFEB0,(char)0xFEAF));
			charForms.put((char)0x0648,new LetterForms((char)0xFEEE,(char)0xFEED,(char)0xFEEE,(char)0xFEED));
			charForms.put((char)0x0629,new LetterForms((char)0xFE94,(char)0xFE93,(char)0xFE93,(char)0xFE93));
			charForms.put((char)0x0649,new LetterForms((char)0xFEF0,(char)0xFEEF,(char)0xFEF0,(char)0xFEEF));
			charForms.put((char)0x0631,new LetterForms((char)0xFEAE,(char)0xFEAD,(char)0xFEAE,(char)0xFEAD));
			charForms.put((char)0x0624,new LetterForms((char)0xFE86,(char)0xFE85,(char)0xFE86,(char)0xFE85));
			charForms.put((char)0x0621,new LetterForms((char)0xFE80,(char)0xFE80,(char)0xFE80,(char)0xFE80));
			charForms.put((char)0x0626,new LetterForms((char)0xFE8A,(char)0xFE8B,(char)0xFE8C,(char)0xFE89));
			charForms.put((char)0x0623,new LetterForms((char)0xFE84,(char)0xFE83,(char)0xFE84,(char)0xFE83));
			charForms.put((char)0x0622,new LetterForms((char)0xFE82,(char)0xFE81,(char)0xFE82,(char)0xFE81));
			charForms.put((char)0x0625,new LetterForms((char)0xFE88,(char)0xFE87,(char)0xFE88,(char)0xFE87));

			// These letters lie outside 0x0621–0x064A, which is why the loop below names them one
			// by one.
			charForms.put((char)0x067E,new LetterForms((char)0xFB57,(char)0xFB58,(char)0xFB59,(char)0xFB56));
			charForms.put((char)0x0686,new LetterForms((char)0xFB7B,(char)0xFB7C,(char)0xFB7D,(char)0xFB7A));
			charForms.put((char)0x0698,new LetterForms((char)0xFB8B,(char)0xFB8A,(char)0xFB8B,(char)0xFB8A));
			charForms.put((char)0x06A9,new LetterForms((char)0xFB8F,(char)0xFB90,(char)0xFB91,(char)0xFB8E));
			charForms.put((char)0x06AF,new LetterForms((char)0xFB93,(char)0xFB94,(char)0xFB95,(char)0xFB92));
			charForms.put((char)0x06CC,new LetterForms((char)0xFBFD,(char)0xFEF3,(char)0xFEF4,(char)0xFBFC));
			charForms.put((char)0x06C0,new LetterForms((char)0xFBA5,(char)0xFBA4,(char)0xFBA5,(char)0xFBA4));
		}

		//Replace characters with specific joining form
		char[] textCharacters = inputText.toCharArray();
		// Each form depends only on the neighbours in the original input, never on chars already
		// replaced, so the result does not depend on the order of processing.
		for (int i=0; i<inputText.length(); i++) {
			char c = inputText.charAt(i);
			// Chars outside 0x0621–0x064A other than the seven listed letters are copied
			// unchanged, and so are in-range chars with no table entry.
			if ((c < 0x0621 || c > 0x064a) &&
				c != 0x067e && c != 0x0686 &&
				c != 0x0698 && c != 0x06a9 &&
				c != 0x06af && c != 0x06cc && c != 0x06c0) continue;
			LetterForms form = (LetterForms)charForms.get(c);

			if (form == null) continue;
			// leftLetter becomes the nearest earlier char and rightLetter the nearest later one,
			// skipping 0x064B–0x065E; each stays 0 when only such chars, or nothing, lie on that
			// side.
			char leftLetter=0, rightLetter=0;
			for (int j=i-1; j>=0; j--) {
				leftLetter = inputText.charAt(j);
				if (leftLetter < 0x064b || leftLetter > 0x065e)
					break;
				leftLetter = 0;
			}
			for (int j=i+1; j<inputText.length(); j++) {
				rightLetter = inputText.charAt(j);
				if (rightLetter < 0x064b || rightLetter > 0x065e)
					break;
				rightLetter = 0;	
			}

			// The earlier letter must be dual-joining to connect forward, while the later one may
			// be dual- or right-joining; e.g. in "با" (0x628, 0x627) the first char gets
			// initialForm, and the alef, whose earlier letter is dual-joining, gets finalForm.
			boolean leftJoin = leftLetter != 0 && dualJoiningChars.indexOf(leftLetter) >= 0;
			boolean rightJoin = rightLetter != 0 && (dualJoiningChars.indexOf(rightLetter) >= 0 || rightJoiningChars.indexOf(rightLetter) >= 0);
			if (leftJoin && rightJoin)
				textCharacters[i] = form.medialForm;
			if (leftJoin && !rightJoin)
				textCharacters[i] = form.finalForm;
			if (!leftJoin && rightJoin)
				textCharacters[i] = form.initialForm;
			if (!leftJoin && !rightJoin)
				textCharacters[i] = form.isolatedForm;
		}
		return textCharacters;
	}

	// Convert gregorian date to Jalali date
	public static String toJalaliString(Date date) {
		// The Date getters count years from 1900 and months from 0, and are read in the default
		// time zone.
		Integer gy = date.getYear() + 1900;
		Integer gm = date.getMonth() + 1;
		Integer gd = date.getDate();
		int gdm[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

		// February gets 29 days in a Gregorian leap year.
		if ((gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0)
			gdm[1] = 29;
		else
			gdm[1] = 28;

		// Adding all earlier month lengths makes gd the 1-based day of the year, and subtracting
		// 80 puts day 0 on the 80th day, e.g. 21 March in a non-leap year (31+28+21 = 80).
		for (int i = 0; i < gm - 1; i++)
			gd += gdm[i];
		gd -= 80;

		Integer jy, jm, jd;
		// Days before that point belong to the previous Jalali year, so gd is moved into that year
		// by its length, 366 or 365 per the floating-point test below.
		if (gd >= 0) {
			jy = gy - 621;
		} else {
			jy = gy - 622;
			if ((int) ((jy - 1) * 5.812944 / 24.0) != (int) (jy * 5.812944 / 24.0))
				gd += 366;
			else
				gd += 365;
		}

		// The first 186 days fill six 31-day months and the rest 30-day months; e.g. gd 0 gives
		// month 1 day 1, and gd 186 gives month 7 day 1.
		if (gd < 186) {
			jm = gd / 31 + 1;
			jd = gd % 31 + 1;
		} else {
			jm = 7 + (gd - 186) / 30;
			jd = (gd - 186) % 30 + 1;
		}

		// The k:m pattern leaves hours and minutes unpadded, so 9:05 prints as " 9:5".
		String ps = DateFormat.format(" k:m", date).toString();

		// Only the last two digits of the Jalali year are printed, zero-padded like the month and
		// day.
		String ds = Integer.valueOf(jy % 100).toString();
		if (ds.length() == 1)
			ds = "0" + ds;
		String ms = jm.toString();
		if (ms.length() == 1)
			ms = "0" + ms;
		String dys = jd.toString();
		if (dys.length() == 1)
			dys = "0" + dys;
		return toPersianDigits(ds.concat("/").concat(ms).concat("/")
				.concat(dys).concat(ps));
	}

	// To display persian digits
	private static String toPersianDigits(String stng) {
		if (stng == null)
			return null;
		String retStr = stng;
		// Maps each ASCII digit '0'–'9' to the char at the same offset from 0x06F0; all other
		// chars stay as they are.
		for (int i = 0; i <= 9; i++)
			retStr = retStr.replace((char) (i + 0x30), (char) (i + 0x6f0));
		return retStr;
	}

	// To call before application usage
	public static void init(Context context, SharedPreferences prefs) {
		// Stores the context and preferences that the date, font and image helpers read; call it
		// once before any of them.
		FarsiText.context = context;
		FarsiText.prefs = prefs;
	}
	
	public static void showToast(Context context, String message, int duration) {
		// The message is shaped before the toast is built; when the toast has no view or no
		// message TextView, that shaped text shows without the font or alignment changes.
		Toast toast = Toast.makeText(context, shapeArabic(message), duration);
		View toastView = toast.getView();
		TextView v = toastView == null ? null : (TextView)toastView.findViewById(android.R.id.message);
		if( v != null) {
			v.setTypeface(getTypeface("yekan.ttf"));
			v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Alignment moves right only for mostly non-Latin text whose gravity has the LEFT bits
			// set or is 0, so centred or right gravities stay as they are.
			if (hasMostlyPersian(message) && ((v.getGravity() & Gravity.LEFT) == Gravity.LEFT || v.getGravity() == 0))
				v.setGravity(Gravity.RIGHT);
		}
		toast.show();
	}
	
	public static void applyDefaultFont(View root) {
		applyFont(root, "yekan.ttf");
	}

	// Font descriptor handler
	public static void applyFont(View root, String fontName) {
		// Groups are walked depth-first and only leaf views get text changes, so a view that is a
		// ViewGroup is never reshaped itself.
		if (root instanceof ViewGroup) {
			// Recursively check childs
			ViewGroup vg = (ViewGroup) root;
			for (int i = 0; i < vg.getChildCount(); i++)
				applyFont(vg.getChildAt(i), fontName);
		} else if (root instanceof TextView) {
			// Handle TextView and Edittext(childs)
			TextView textView = (TextView) root;
			// Text is read as a plain string, shaped and set back; when it contains a tag,
			// Html.fromHtml parses the shaped result and imageGetter resolves its img sources to
			// drawables.
			String text = textView.getText().toString();
			if (htmlTagPattern.matcher(text).find()) {
				textView.setText(Html.fromHtml(FarsiText.shapeArabic(text), imageGetter, null));
			} else {
				textView.setText(FarsiText.shapeArabic(text));
			}
			
			textView.setTypeface(getTypeface(fontName));
			// EditText keeps its gravity, while other TextViews follow the same right-align rule
			// as showToast.
			if (!(root instanceof EditText) && hasMostlyPersian(text) && ((textView.getGravity() & Gravity.LEFT) == Gravity.LEFT || textView.getGravity() == 0))
				textView.setGravity(Gravity.RIGHT);
			
			// A hint that is present and non-empty is shaped the same way as the text.
			if (textView.getHint() != null) {
				String hintString = textView.getHint().toString();
				if (!hintString.equals("")) {
					if (htmlTagPattern.matcher(hintString).find()) {
						textView.setHint(Html.fromHtml(FarsiText.shapeArabic(hintString), imageGetter, null));
					} else {
						textView.setHint(FarsiText.shapeArabic(hintString));
					}
				}
			}
			
		} else if (root instanceof CheckBox) {
			// CheckBox handle
			CheckBox cb = (CheckBox) root;
			String text = cb.getText().toString();
			if (htmlTagPattern.matcher(text).find()) {
				cb.setText(Html.fromHtml(FarsiText.shapeArabic(text), imageGetter, null));
			} else {
				cb.setText(FarsiText.shapeArabic(text));
			}
			
			cb.setTypeface(getTypeface(fontName));
			if (hasMostlyPersian(text) && ((cb.getGravity() & Gravity.LEFT) == Gravity.LEFT || cb.getGravity() == 0))
				cb.setGravity(Gravity.RIGHT);
			
			if (cb.getHint() != null) {
				String hintString = cb.getHint().toString();
				if (!hintString.equals("")) {
					if (htmlTagPattern.matcher(hintString).find()) {
						cb.setHint(Html.fromHtml(FarsiText.shapeArabic(hintString), imageGetter, null));
					} else {
						cb.setHint(FarsiText.shapeArabic(hintString));
					}
				}
			}
		}
	}
	
	private static Typeface getTypeface(String typefaceName) {
		// The first request loads the font from the app assets through the context set by init,
		// and a missing asset makes createFromAsset throw.
		if (!typefaces.containsKey(typefaceName)) {
			Typeface tf = Typeface.createFromAsset(
					context.getAssets(),
					typefaceName);
			typefaces.put(typefaceName, tf);
		}
		
		return typefaces.get(typefaceName);
	}
	
	/**
	 * One shared HtmlImageGetter serves every Html.fromHtml call in this class.
	 */
	public static Html.ImageGetter imageGetter = new HtmlImageGetter();
	
	private static boolean hasMostlyPersian(String text) {
		// Tags are removed first so their names and attributes are not counted; ASCII letters
		// count as Latin, any char above 0x80 counts as non-Latin, and digits, spaces and
		// punctuation count for neither.
		text = text.replaceAll(htmlTagPattern.pattern(), "");
		int numLatin = 0, numNonLatin = 0;
		for (int i=0; i<text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
				numLatin ++;
			} else if (c > 0x80) {
				numNonLatin++;
			}
		}
		
		// Ties, including text with no letters, give false; e.g. "سلام ab" has 4 non-Latin to 2
		// Latin letters and gives true.
		return numLatin < numNonLatin;
	}
}
