package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;

import com.syrezo.coromant.onlineoffer.activities.IFindMainMenuActivity;

import org.junit.Test;

import java.util.Arrays;

public class MainMenuTest extends AppTest {

    @Test
    public void showsTheMenuFromTheService() throws Exception {
        startMenuService();
        IFindMainMenuActivity menu = openMainMenu();
        assertEquals(Arrays.asList("Find a tool", "Find cutting data", "Handle my orders",
                "Learn about machining", "Contact Syrezo", "Get inspired"), titles(grid(menu), R.id.title_view));
    }
}
