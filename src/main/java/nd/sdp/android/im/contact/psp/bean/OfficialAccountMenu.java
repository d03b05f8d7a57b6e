/*
 * Jackson fills items from the JSON "items" array and skips any other key.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An official account's menu.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountMenu {
    @JsonProperty("items")
    private List<FragmentUi> items;

    public List<FragmentUi> getItems() {
        return items;
    }
}
