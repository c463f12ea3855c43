/*
 * Tests RestAdapter.createAPI against a MockWebServer. Config.ADMIN_PANEL_URL is pointed at the
 * server before the adapter is built, and a java.util.logging handler collects OkHttp's log lines.
 * One synchronous getCategories call is then checked for its request path, its parsed fields and a
 * logged request line.
 */
package com.telvanex.radio.app.india.rests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvanex.radio.app.india.Config;
import com.telvanex.radio.app.india.models.Category;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class RestAdapterTest
{
    @Test
    public void getCategoriesAsksTheAdminPanelAndFillsCategories() throws Exception
    {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(
                "[{\"cid\":3,\"category_name\":\"News\",\"category_image\":\"news.png\",\"radio_count\":\"7\"},{\"category_name\":\"Music\"}]"));
        server.start();
        // This has to be set before createAPI runs, so the adapter's base URL is the mock server.
        Config.ADMIN_PANEL_URL = "http://localhost:" + server.getPort();
        List<String> logged = new ArrayList<>();
        // Listens on the logger named after OkHttpClient, where the request line is expected to be
        // logged.
        Logger logger = Logger.getLogger(OkHttpClient.class.getName());
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        logger.addHandler(handler);
        try
        {
            // execute() runs the call on this thread, so the server already holds the request when
            // the next line takes it.
            List<Category> categories = RestAdapter.createAPI().getCategories().execute().body();

            assertEquals("/api/categories", server.takeRequest().getPath());
            assertEquals(2, categories.size());
            assertEquals(3, categories.get(0).cid);
            assertEquals("News", categories.get(0).category_name);
            assertEquals("7", categories.get(0).radio_count);
            // The second object gives only a name, so the other fields must keep the values
            // Category has when JSON omits them.
            assertEquals(-1, categories.get(1).cid);
            assertEquals("Music", categories.get(1).category_name);
            assertEquals("", categories.get(1).category_image);
            assertTrue(logged.contains("--> GET " + server.url("/api/categories")));
        }
        finally
        {
            // The logger is shared by the whole process, so the handler is removed even when an
            // assert fails, and the server is stopped.
            logger.removeHandler(handler);
            server.shutdown();
        }
    }
}
