/*
 * Checks how page addresses get the session appended, how a JSON jump message is classified, and
 * how share JSON is cut out of a share(...) call. The first test logs in so the cache holds a
 * token and user id; the others reuse one parser so each parse must replace the previous result.
 */
package com.bravalin.o.utils;

import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Web page addresses carry the session; jump and share messages from pages are read. */
public class HtmlUtilsTest extends Screens {

    @Test
    public void pageAddressesCarryTheSession() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0501");
        String session = "token=" + CacheUtils.getToken() + "&uid=" + CacheUtils.getUserId() + "&pid=A0501";
        // A query gets "?" when the address has none and "&" when it already has one, with token,
        // uid, pid in that order.
        assertEquals("http://h/a.html?" + session, HtmlUtils.getFilledHtmlUrl("http://h/a.html"));
        assertEquals("http://h/a.html?x=1&" + session, HtmlUtils.getFilledHtmlUrl("http://h/a.html?x=1"));
        // The home address uses another order (token, pid, uid) and ends with a p parameter whose
        // value is not checked.
        assertTrue(HtmlUtils.getHomeUrl().startsWith(ConfigUtils.SERVER_HTML + "?token=" + CacheUtils.getToken()
                + "&pid=A0501&uid=" + CacheUtils.getUserId() + "&p="));
    }

    @Test
    public void jumpMessageOfAPageIsRead() {
        HtmlJumpUtil jump = new HtmlJumpUtil();
        assertFalse(jump.isRepairDetail());
        jump.parseJumpData("{\"type\":\"gotoRepairDetail\",\"id\":\"R12\",\"jump\":\"1\"}");
        assertTrue(jump.isRepairDetail());
        assertFalse(jump.isHtml());
        assertEquals("R12", jump.getId());
        // Fun006 marks groupon and jump "0" makes isHtml true, while the repair flag from the
        // previous message is cleared.
        jump.parseJumpData("{\"type\":\"Fun006\",\"url\":\"/g.html\",\"jump\":\"0\"}");
        assertTrue(jump.isGroupon());
        assertTrue(jump.isHtml());
        assertFalse(jump.isRepairDetail());
    }

    @Test
    public void shareMessageIsCutOutOfTheCall() {
        HtmlShareUtil share = new HtmlShareUtil();
        share.parseData("share({\"name\":\"news-share\",\"title\":\"新闻\",\"imgId\":\"n_png\"})");
        assertTrue(share.isNewsShare());
        assertFalse(share.isNoticeShare());
        assertEquals("新闻", share.getTitle());
        // Empty input clears the flags and leaves the title as "" rather than null.
        share.parseData("");
        assertFalse(share.isNewsShare());
        assertEquals("", share.getTitle());
    }
}
