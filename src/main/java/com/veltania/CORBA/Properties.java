package com.veltania.CORBA;

/**
 *
 * <p>The ORB's settings: the <tt>ooc.*</tt> properties given to
 * <tt>ORB.init</tt>, else the system properties.
 *
 **/
public final class Properties
{
    private static Properties instance_ = new Properties();
    private java.util.Properties properties_ = new java.util.Properties();

    public static Properties instance()
    {
        return instance_;
    }

    public String getProperty(String key)
    {
        String value = properties_.getProperty(key);
        return value != null ? value : System.getProperty(key);
    }

    public void setProperty(String key, String value)
    {
        properties_.setProperty(key, value);
    }
}
