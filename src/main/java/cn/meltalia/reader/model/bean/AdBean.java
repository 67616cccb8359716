/*
 * Holds one ad entry. It is built from a server JSON object or rebuilt from a Parcel so it can be
 * passed between Android components. The JSON constructor reads every field with a strict getter,
 * so a missing key throws. toList turns a JSON array into beans. writeToParcel and the Parcel
 * constructor share one fixed field order.
 */
package cn.meltalia.reader.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBean implements Parcelable{

    public int id;
    /**
     * 名字
     */
    public String name;

    /**
     * 广告类型
     */
    public String adType;

    /**
     * 视频广告的视频地址
     */
    public String videos;

    /**
     * 图文广告的描述信息
     */
    public String desc;

    /**
     * 图文广告的icon
     */
    public String logo;

    /**
     * downloadUrl
     */
    public String downloadUrl;

    /**
     * 图片地址
     */
    public String imgs;
    /**
     * 广告形式
     */
    public String adContentType;

    /**
     * Required by Parcelable; each instance is rebuilt through the protected Parcel constructor.
     */
    public static final Creator<AdBean> CREATOR = new Creator<AdBean>() {
        @Override
        public AdBean createFromParcel(Parcel in) {
            return new AdBean(in);
        }

        @Override
        public AdBean[] newArray(int size) {
            return new AdBean[size];
        }
    };

    /**
     * JSON keys differ from field names: "title" fills name and "url" fills downloadUrl; getInt
     * and getString throw JSONException when a key is absent.
     */
    public AdBean(JSONObject obj) throws JSONException {
        id = obj.getInt("id");
        name = obj.getString("title");
        logo = obj.getString("logo");
        downloadUrl = obj.getString("url");
        desc = obj.getString("desc");
        videos = obj.getString("videos");
        adContentType = obj.getString("adContentType");
        adType = obj.getString("adType");
        imgs = obj.getString("imgs");
    }

    /**
     * The catch stops parsing at the first failing element and returns the beans built so far;
     * e.g. if the third object lacks "logo", the list holds two beans, and a null array yields an
     * empty list.
     */
    public static ArrayList<AdBean> toList(JSONArray array) {
        ArrayList<AdBean> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                AdBean bean = new AdBean(obj);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(adType);
        dest.writeString(videos);
        dest.writeString(desc);
        dest.writeString(logo);
        dest.writeString(downloadUrl);
        dest.writeString(imgs);
        dest.writeString(adContentType);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; changing one side alone shifts every
     * later field.
     */
    protected AdBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        adType = in.readString();
        videos = in.readString();
        desc = in.readString();
        logo = in.readString();
        downloadUrl = in.readString();
        imgs = in.readString();
        adContentType = in.readString();
    }
}
