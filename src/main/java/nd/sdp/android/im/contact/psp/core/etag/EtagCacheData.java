/*
 * Holds one cached HTTP response per URL as a row of the etag_cache_data table, with its ETag
 * value and an expiry time, so a later request can be checked against the stored tag. Right after
 * the table is created, an ascending index is built on the URL column.
 */
package nd.sdp.android.im.contact.psp.core.etag;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

import java.io.Serializable;

@Table(execAfterTableCreated = "CREATE INDEX etag_cache_idx on " +EtagCacheData.TABLE_NAME + " (_url ASC);", name = EtagCacheData.TABLE_NAME)
public class EtagCacheData implements Serializable {
    //表名
    public static final String TABLE_NAME = "etag_cache_data";

    /**
     * The URL is the primary key. The caller sets it rather than having it generated, and it must
     * not be null.
     */
    @Id(column = "_url")
    @NoAutoIncrement
    @NotNull
    private String url;

    @Column(column = "_expiredDate")
    long expiredDate;

    @Column(column = "_response")
    String response;

    @Column(column = "_etag")
    String eTag;

    public EtagCacheData(){}

    public long getExpiredDate() {
        return expiredDate;
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    public String geteTag() {
        return eTag;
    }

    public void setExpiredDate(long expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }
}
