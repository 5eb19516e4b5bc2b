package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.adapter.NewsCategoryAdapter;
import com.taldedor.player.content.PaymentResult;
import com.taldedor.player.utils.FontUtils;
import com.faraketab.irancell.R;

/**
 * Displays a list of available news categories.
 *
 */
public class NewsCategoryActivity extends AvaaActivity implements AdapterView.OnItemClickListener
{
	private ImageView refreshButton;
	ListView categoryList;
	private NewsCategoryAdapter categoryAdapter;
	TextView errorView;
	private TextView titleView;

	private void loadCategories()
	{
		ImageView imgLoading = (ImageView) findViewById(R.id.imgPageLoading);
		// The loading image is handed to the listener.
		NewsCategoryLoadingListener listener = new NewsCategoryLoadingListener(this, imgLoading);
		NewsCategoryResponseHandler callback = new NewsCategoryResponseHandler(this);
	}

	/**
	 * Refreshes news categories
	 */
	@Override
	public void onClick(View v)
	{
		// Shared buttons are handled by the superclass first.
		super.onClick(v);
		if (v == refreshButton)
		{
			loadCategories();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_news_category);
		refreshButton = (ImageView)findViewById(R.id.btnRefresh);
		categoryList = (ListView)findViewById(R.id.lstNewsCategory);
		errorView = (TextView)findViewById(R.id.txtError);

		titleView = (TextView)findViewById(R.id.txtTitle);
		FontUtils.applyFont(errorView, "yekan");
		FontUtils.applyFont(titleView, "royaBold");

		categoryList.setOnItemClickListener(this);

		// Also called by the refresh button.
		loadCategories();
	}

	/**
	 * Opens a news list specific to selected category.
	 * @param parent The provider of items.
	 * @param view It is provided as the base to animate from.
	 * @param position This is used to retrieve selected category.
	 * @param id The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Category rows are PaymentResult objects. Their code is passed as the "categoryId" extra.
		PaymentResult category = (PaymentResult) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, NewsListActivity.class);
		intent.putExtra("categoryId", category.code);
        startActivity(intent);
	}
}
