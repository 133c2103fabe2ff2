/*
 * Robolectric test of the training screen, whose three links each open the web container with a
 * title and URL while a fourth item starts nothing. No ServerRule is declared here; only its
 * static click helper is used.
 */
package com.galmerel.tourguide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.ServerRule;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

    @Test
    public void linksOpenTheWebContainer() {
        TrainingActivity activity = Robolectric.buildActivity(TrainingActivity.class).setup().get();
        // Links and ids match by index, and each pair holds the expected title and a URL prefix,
        // since only the start of each URL is checked.
        String[][] links = {{"分级标准", "http://mp.weixin.qq.com/s?__biz="}, {"微学习", "http://tours.example/book/html/list.html"},
                {"微好文", "http://www.weijuju.com/mobile/microsite/microsite_custompage.jsp?pid=1487"}};
        int[] ids = {R.id.tv_standard, R.id.tv_study, R.id.tv_article};
        for (int i = 0; i < ids.length; i++) {
            ServerRule.click(activity.findViewById(ids[i]));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(links[i][0], next.getStringExtra("title"));
            assertEquals(true, next.getStringExtra("url").startsWith(links[i][1]));
        }
        // This item leaves no started intent.
        ServerRule.click(activity.findViewById(R.id.tv_rostrum));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
