package com.syrezo.coromant.onlineoffer;

import com.syrezo.coromant.ScreenPrinter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the menu service stand-in, launches the app as the
 * launcher does, prints what the first screen shows and writes its picture to
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen extends AppTest {

    @Test
    public void start() throws Exception {
        startMenuService();
        ScreenPrinter.show(launch(), new File("target/start-screen.png"));
    }
}
