/*
 * Response wrapper that adds one review's detail to the ok flag inherited from BaseBean; null
 * until set.
 */
package cn.meltalia.reader.model.bean.packages;

import cn.meltalia.reader.model.bean.BaseBean;
import cn.meltalia.reader.model.bean.ReviewDetailBean;

public class ReviewDetailPackage extends BaseBean {

    private ReviewDetailBean review;

    public ReviewDetailBean getReview() {
        return review;
    }

    public void setReview(ReviewDetailBean review) {
        this.review = review;
    }
}
