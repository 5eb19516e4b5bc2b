package com.taldedor.player.bookdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldedor.player.content.Badge;
import com.taldedor.player.content.Comment;
import com.taldedor.player.content.ContentGroup;
import com.taldedor.player.content.ContentSummary;
import com.taldedor.player.content.FlaggedItem;
import com.taldedor.player.content.PriceableItem;
import com.taldedor.player.content.Product;
import com.taldedor.player.content.ShopItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers on JSON shaped as the server's replies. */
@RunWith(RobolectricTestRunner.class)
public class ContentParserTest {
	static final String SUMMARY = "{\"content_id\":5,\"name\":\"Golestan\",\"product_count\":1,\"cover_link\":\"c.jpg\",\"type_id\":1,"
			+ "\"display\":[{\"title\":\"writer\",\"name\":\"Saadi\"}],\"product_min_price\":0,\"product_max_price\":0}";
	static final String GROUP = "{\"group_id\":3,\"group_name\":\"Classics\",\"content_count\":2,\"small_group_cover_link\":\"g.jpg\","
			+ "\"type_id\":1,\"display\":[],\"product_min_price\":1000,\"product_max_price\":2000}";

	@Test
	public void listItemsBecomeSummariesOrGroups() throws JSONException {
		List items = ContentParser.parseContentList(new JSONArray("[" + SUMMARY + "," + GROUP + "]"));
		assertTrue(items.get(0) instanceof ContentSummary);
		assertEquals(5, ((PriceableItem) items.get(0)).getId());
		assertTrue(items.get(1) instanceof ContentGroup);
		assertEquals(3, ((PriceableItem) items.get(1)).getId());
		assertEquals("Classics", ((PriceableItem) items.get(1)).getName());
	}

	@Test
	public void shopItemReadsProductsPeopleAttributesAndTags() throws JSONException {
		JSONObject json = new JSONObject("{\"id\":7,\"name\":\"Golestan\",\"description\":\"d\",\"account_active\":true,\"rate\":{\"count\":2,\"avg\":4.5},\"type_id\":1,"
				+ "\"products\":[{\"id\":101,\"format_id\":3,\"price\":\"0\",\"attributes\":[{\"code\":2,\"label\":\"pages\",\"color\":\"3\"}],"
				+ "\"tags\":[{\"code\":1,\"label\":\"year\",\"color\":\"1258\"}],\"download_link\":\"#\",\"size\":\"1 MB\",\"file_size\":10}],"
				+ "\"people\":[{\"id\":1,\"name\":\"Saadi\",\"flags\":2},{\"id\":7,\"name\":\"Nashr\",\"flags\":1}],"
				+ "\"attributes\":[{\"code\":1,\"label\":\"era\",\"color\":\"1258\"}],\"systags\":[],\"subjects\":[],\"tags\":[],\"toc\":\"\","
				+ "\"cover_link\":\"c\",\"large_cover_link\":\"lc\",\"back_cover_link\":\"\",\"large_back_cover_link\":\"\"}");
		ShopItem item = ShopItem.fromJson(json);
		Product product = (Product) item.getProducts().get(0);
		assertEquals(101, product.getId());
		assertEquals(3, product.getSortOrder());
		assertEquals("pages", ((Badge) product.getGroups().get(0)).label);
		assertEquals("1258", product.getTags().get(0).color);
		List<FlaggedItem> people = item.getContributorList();
		assertEquals("Saadi", people.get(0).name);
		assertEquals(2, people.get(0).flags);
		// flag 2 is the writer, flag 1 the publisher
		assertEquals("Saadi", item.getWriterNames().trim());
		assertEquals("Nashr", item.getPublisherNames().trim());
		assertEquals("era", ((Badge) item.getTagList().get(0)).label);
	}

	@Test
	public void reviewsAndMissingKeys() throws JSONException {
		List<Comment> reviews = ContentParser.parseReviews("[{\"user\":\"ali\",\"date\":\"2024-01-02 10:00:00\",\"comment\":\"good\",\"content_id\":5}]");
		assertEquals("good", reviews.get(0).getComment());
		try {
			ContentParser.parseFlaggedItems(new JSONArray("[{\"id\":1,\"name\":\"Saadi\"}]"));
			fail("a person without flags is refused");
		} catch (JSONException expected) {
		}
	}
}
