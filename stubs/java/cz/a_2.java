package cz;

/** Stand-in for the obfuscated WeChat SDK's request from WeChat (cz.a_2); the app reads none of it. */
public class a_2 {
}
