/* Stand-in for the c++_shared native library that XlogLogger loads: empty, the writing is done by the Java stand-in com.tencent.mars.xlog.Xlog. */
