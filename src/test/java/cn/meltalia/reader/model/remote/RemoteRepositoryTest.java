/*
 * Runs RemoteRepository calls against the running StandInServer and reads the replies with
 * JsonParseHelper and RxUtils, so a change on either side of that contract fails here. setUp gets
 * the server and the repository ready before each test.
 */
package cn.meltalia.reader.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.BookChapterBean;
import cn.meltalia.reader.model.bean.DetailBean;
import cn.meltalia.reader.model.bean.HelpsDetailBean;
import cn.meltalia.reader.model.bean.SearchTagBean;
import cn.meltalia.reader.model.bean.UserBean;
import cn.meltalia.reader.utils.JsonParseHelper;
import cn.meltalia.reader.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data contract end to end: RemoteRepository against the stand-in, read by the app's parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRepositoryTest {

    private RemoteRepository remote;

    @Before
    public void setUp() {
        // start() must run before getInstance so that the reader.server property is already in
        // place. It also clears the singleton holders.
        TestServer.start();
        remote = RemoteRepository.getInstance();
    }

    /**
     * Arguments alternate key and value. An odd count throws when it reaches the last key.
     */
    private static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void chapterDecryptsToItsTextAndEntersReadHistory() throws Exception {
        // The read history is checked under this token, which no other test in this class uses.
        String token = "reader-chapter";
        JSONObject list = new JSONObject(remote.getBookChapterList(
                map("bookId", "b01", "page", "1", "limit", "50", "token", token)).blockingGet().string());
        ArrayList<BookChapterBean> chapters = JsonParseHelper.parseChapterList(list, "b01");
        assertEquals(3, chapters.size());
        assertEquals("第二章 剑鸣", chapters.get(1).getTitle());

        // Uses the id parsed from the list, so this request depends on the list being parsed
        // correctly.
        JSONObject detail = new JSONObject(remote.getBookChapterDetail(
                map("bookId", "b01", "chapterId", chapters.get(1).getId(), "token", token)).blockingGet().string());
        assertTrue(JsonParseHelper.parseChapterInfo(detail).getBody().startsWith("夜里，断剑在枕边轻轻鸣响。\n"));

        List<BookBean> history = JsonParseHelper.parseBookList(
                remote.getReadHistoryList(map("page", "1", "limit", "100", "token", token)).blockingGet(), 3);
        assertEquals("星河剑主", history.get(0).getTitle());
        assertEquals(3, JsonParseHelper.parseBookDetail(remote.getBookDetail("b01", token).blockingGet())
                .getChaptersCount());
    }

    @Test
    public void listsPageAndSearchMatchesTitleOrAuthor() {
        String token = "reader-search";
        // With 5 books per page, page 2 is full and page 5 holds one book, so this list has 21
        // books: four full pages plus one.
        assertEquals(5, JsonParseHelper.parseBookList(remote.getCategoryDetailList(
                map("cateId", "", "type", "1", "page", "2", "limit", "5", "token", token)).blockingGet(), 1).size());
        assertEquals(1, JsonParseHelper.parseBookList(remote.getCategoryDetailList(
                map("cateId", "", "type", "1", "page", "5", "limit", "5", "token", token)).blockingGet(), 1).size());

        List<BookBean> found = JsonParseHelper.parseDefaultBookList(
                remote.getCBSearchResult(map("keyword", "苏寒", "token", token)).blockingGet());
        assertEquals(1, found.size());
        assertEquals("灵墟", found.get(0).getTitle());

        ArrayList<SearchTagBean> hot = new ArrayList<>(), history = new ArrayList<>();
        // parseSearchTags fills both lists and returns true. The keyword searched just above is
        // expected first in the history list.
        assertTrue(JsonParseHelper.parseSearchTags(remote.getSearchRecommend(token).blockingGet(), hot, history));
        assertEquals("苏寒", history.get(0).getName());
    }

    @Test
    public void parsedCallsGiveBeansOrTheServersMessage() {
        // toCommentDetail combines the detail, the best comments and the first page of comments,
        // 20 per page, into one DetailBean.
        DetailBean detail = RxUtils.toCommentDetail(remote.getHelpsDetail("h1"), remote.getBestComments("h1"),
                remote.getDetailBookComments("h1", 1, 20)).blockingGet();
        assertEquals(2, ((HelpsDetailBean) detail.getDetail()).getCommentCount());
        assertEquals(15, detail.getBestComments().get(0).getLikeCount());

        // A code has to be sent before login can check one.
        remote.sendSmsCode("13900000001").blockingGet();
        try {
            remote.login("13900000001", "wrong").blockingGet();
            throw new AssertionError("login with a wrong code succeeded");
        } catch (RuntimeException e) {
            assertEquals("验证码错误", e.getCause().getMessage());
        }
        // start() returns the running server here, but it also clears the singleton holders again.
        // smsCode reads the code the server issued for that number.
        UserBean user = remote.login("13900000001", TestServer.start().smsCode("13900000001")).blockingGet();
        assertEquals(1, user.getRegStatus());
        assertEquals(user.getToken(), remote.getUserInfo(user.getToken(), "120").blockingGet().getToken());
    }
}
