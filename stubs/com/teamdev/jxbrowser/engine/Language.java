// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.engine;

public enum Language {
    ENGLISH_US
}
