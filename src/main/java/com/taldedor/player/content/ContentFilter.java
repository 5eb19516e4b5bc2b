/*
 * Describes one server-defined filter for content lists. fromJson reads type, name, title and op
 * from a JSON object. When the "data" field holds array text, it builds an option list that starts
 * with a localized "all" entry coded "-1", followed by one entry per element's id and name, and
 * selects index 0 with the value from defaultSelection. Callers then change the selection through
 * the setters, and buildQuery turns name and op into a filter parameter with a %s slot for the
 * chosen value.
 */
package com.taldedor.player.content;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.LabeledText;
import com.faraketab.irancell.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentFilter
{

	private int							type;
	private String						name;
	private String						title;
	private String						op;
	private ArrayList<LabeledText>	options;
	private String						selectedValue;
	private int							selectedIndex;
	private String						requestParams;

	public final int getType()
	{
		return type;
	}

	public final void setSelectedIndex(int value)
	{
		selectedIndex = value;
	}

	public final void setSelectedValue(String name)
	{
		selectedValue = name;
	}

	public final String getTitle()
	{
		return title;
	}

	public final ArrayList getOptions()
	{
		return options;
	}

	public final boolean hasOptions()
	{
		return options != null;
	}

	/**
	 * For name "genre", op "eq" and empty requestParams this yields "filter=genre||eq||%s"; with
	 * requestParams "x" it yields "filter=genre||eq||%s&filter=x". matches("") is true only for
	 * the empty string.
	 */
	public final String buildQuery()
	{
		return "filter=" + this.name + "||" + this.op + "||%s" + (!requestParams.matches("") ? "&filter=" + requestParams : requestParams);
	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	public final String getSelectedValue()
	{
		return selectedValue;
	}

	public static ContentFilter fromJson(JSONObject jsonObject) throws JSONException
	{
		final ContentFilter filter = new ContentFilter();
		// Type strings other than these three leave type at 0, which defaultSelection maps to an
		// empty selection.
		if (jsonObject.getString("type").equals("list"))
			filter.type = 1;
		else if (jsonObject.getString("type").equals("text"))
			filter.type = 2;
		else if (jsonObject.getString("type").equals("radio"))
			filter.type = 3;
		filter.name = jsonObject.getString("name");
		filter.title = jsonObject.getString("title");
		filter.op = jsonObject.getString("op");
		// The "data" value is JSON array text rather than a nested array, so it is parsed
		// separately. When it is absent or empty, options stays null and hasOptions reports false.
		if (jsonObject.has("data") && !jsonObject.getString("data").matches(""))
		{
			filter.options = new ArrayList();
			final JSONArray array = new JSONArray(jsonObject.getString("data"));
			LabeledText text = new LabeledText();
			text.code = "-1";
			text.title = PlayerApp.getAppContext().getString(R.string.player_lbl_category_all);
			filter.options.add(text);
			for (int i = 0; i < array.length(); i++)
			{
				text = new LabeledText();
				text.code = array.getJSONObject(i).getString("id");
				text.title = array.getJSONObject(i).getString("name");
				filter.options.add(text);
			}
			filter.selectedValue = defaultSelection(filter);
			filter.selectedIndex = 0;
		}
		if (jsonObject.has("request_params"))
			filter.requestParams = jsonObject.getString("request_params");
		else
			filter.requestParams = "";
		return filter;
	}

	public static String defaultSelection(ContentFilter filter)
	{
		try
		{
			// Types 1 and 3 start on the first option's title, which is the "all" label added by
			// fromJson; type 2 starts empty.
			if (filter.hasOptions())
				switch (filter.type)
				{
					case 1:
						return ((LabeledText) filter.options.get(0)).title;
					case 2:
						return "";
					case 3:
						return ((LabeledText) filter.options.get(0)).title;
					default:
						break;
				}
		}
		catch (NullPointerException e)
		{
			e.getMessage();
			e.fillInStackTrace();
			PlayerApp.onSafeError();
		}
		return "";
	}
}
