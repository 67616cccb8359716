/*
 * Checks LocalRepository's review cache and shelf under Robolectric. The review query filters by
 * book type and by a flag, sorts by the named field with the largest value first, and pages from
 * 1. Shelf books are looked up by id after a save and a delete.
 */
package cn.meltalia.reader.model.local;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.BookReviewBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalRepositoryTest {

    private final Gson gson = new Gson();

    @Test
    public void reviewCacheEmitsEmptyListThenFiltersSortsAndPages() {
        LocalRepository repository = LocalRepository.getInstance();
        // An empty cache still emits an empty list rather than an error.
        assertTrue(repository.getBookReviews("created", "t3b", 1, 20, "").blockingGet().isEmpty());

        repository.saveBookReviews(gson.fromJson("[{_id:r1,bookType:t3b,created:'2020-01-01',likeCount:5,distillate:true},"
                + "{_id:r2,bookType:t3b,created:'2021-01-01',likeCount:1},"
                + "{_id:r3,bookType:t3c,created:'2022-01-01',likeCount:999999}]",
                new TypeToken<List<BookReviewBean>>() {}.getType()));
        // Of t3b's two reviews, r2 has the later created value. With one review per page, page 1
        // holds r2 and page 2 holds r1. r3 has another type and never appears here.
        assertEquals(Arrays.asList("r2"), ids(repository.getBookReviews("created", "t3b", 1, 1, "")));
        assertEquals(Arrays.asList("r1"), ids(repository.getBookReviews("created", "t3b", 2, 1, "")));
        assertEquals(Arrays.asList("r1", "r2"), ids(repository.getBookReviews("likeCount", "t3b", 1, 20, "")));
        // Setting the last argument to 1 keeps only r1, the only review with distillate true.
        assertEquals(Arrays.asList("r1"), ids(repository.getBookReviews("created", "t3b", 1, 20, "1")));
        // The type all drops the type filter, so r3, with the largest likeCount, comes first.
        assertEquals(Arrays.asList("r3"), ids(repository.getBookReviews("likeCount", "all", 1, 1, "")));
    }

    @Test
    public void shelfBooksAreSavedAndDeletedById() {
        List<BookBean> books = gson.fromJson("[{_id:b1,title:A},{_id:b2,title:B}]", new TypeToken<List<BookBean>>() {}.getType());
        LocalRepository repository = LocalRepository.getInstance();
        repository.saveShelfBooks(books);
        repository.deleteShelfBooks(new ArrayList<>(books.subList(0, 1)));
        assertFalse(repository.isShelfBook("b1"));
        assertTrue(repository.isShelfBook("b2"));
    }

    /**
     * blockingGet waits for the Single and rethrows its error, failing the test.
     */
    private static List<String> ids(Single<List<BookReviewBean>> reviews) {
        List<String> ids = new ArrayList<>();
        for (BookReviewBean review : reviews.blockingGet()) {
            ids.add(review.get_id());
        }
        return ids;
    }
}
