/*
 * Opens the music library's category page with the full category list and an optional selected id
 * as extras, then checks which pager page it shows. A selected id picks the page whose category
 * has that id. An empty list gives a pager with no pages.
 */
package com.youku.laifeng.ugcpub.musiclib.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.bean.CategoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The music library's category page, opened as its category list opens it, shows the category that was tapped. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibCategoryActivityTest {

    @Test
    public void opensOnTheTappedCategory() {
        ArrayList<CategoryBean> categories = new ArrayList<>();
        // Ids 7, 8 and 9 go to indices 0, 1 and 2. Because ids and positions differ, the test can
        // tell a choice made by id from one made by index.
        for (long id = 7; id <= 9; id++) {
            CategoryBean category = new CategoryBean();
            category.id = id;
            category.name = "category " + id;
            categories.add(category);
        }
        CategoryBean tapped = categories.get(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicLibCategoryActivity.class);
        // The id 9 is sent rather than the index, so the page has to map it to position 2.
        intent.putExtra("KEY_CATEGORY_SPECIFIED_ID", tapped.id);
        intent.putExtra("KEY_ALL_CATEGORY", categories);
        MusicLibCategoryActivity page = Robolectric.buildActivity(MusicLibCategoryActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void opensWithAnEmptyCategoryList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicLibCategoryActivity.class);
        // No selected id is sent here, so the page opens with no category to select and no page to
        // show.
        intent.putExtra("KEY_ALL_CATEGORY", new ArrayList<CategoryBean>());
        MusicLibCategoryActivity page = Robolectric.buildActivity(MusicLibCategoryActivity.class, intent).setup().get();
        assertEquals(0, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
