/*
 * Checks that a page of list rows saved to the business cache is found again by its request and
 * read back in saved order, with list values intact. The info map describes the request the rows
 * belong to. The lookups use the same request, member id, namespace and name.
 */
package com.nd.smartcan.frame.smtDao.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BusinessCacheTest {

    /**
     * LinkedHashMap keeps the columns in the order they were put.
     */
    private static Map<String, Object> row(String id, String title, List<String> tags) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("title", title);
        row.put("tags", tags);
        return row;
    }

    @Test
    public void listPageSavedIsReadBackInOrder() {
        BusinessCache cache = new BusinessCache(RuntimeEnvironment.getApplication(), "business_cache.db");
        // The rows are saved with b2 before a1, so a read that sorted by id would fail the order
        // check below.
        List<Map<String, Object>> rows = new ArrayList<>(Arrays.asList(
                row("b2", "Second", Arrays.asList("x")), row("a1", "First", Arrays.asList("y", "z"))));
        Map<String, Object> info = new HashMap<>();
        info.put("request", "courses?type=1");
        info.put("member_id", 7);
        info.put("tick", 100L);
        info.put("ns", "course");
        info.put("name", "list");
        info.put("cache_mode", "list_mode");
        info.put("keyField", "id");
        info.put("expire", 600);
        info.put("pageSize", 20);

        // saveDataToCache returns true when the rows were stored under "course_list".
        assertTrue(cache.saveDataToCache("course_list", rows, new HashMap<>(), info, null));

        // The lookup matches on request "courses?type=1", member 7, namespace "course" and name
        // "list", the same values as in info.
        assertTrue(cache.existListRequest("courses?type=1", "", 0, 7, "course", "list"));
        // The requested page size of 20 matches the pageSize in info.
        List<Map<String, Object>> read = cache.getCacheListResult("courses?type=1", "", "list", 0, 7, 20, "course", null);
        assertEquals(Arrays.asList("b2", "a1"), Arrays.asList(read.get(0).get("id"), read.get(1).get("id")));
        // A list-valued column comes back as the same list of strings.
        assertEquals(Arrays.asList("y", "z"), read.get(1).get("tags"));
    }
}
