/*
 * Holds six text fields for an uploaded voice file, with Size and Duration also stored as strings.
 */
package com.braratia.shesis.vo;

public class VoiceFileUp {


    /**
     * Type : File
     * Name : 1537517105365
     * Path : f05e1596469e8c61173d8f24f35e10
     * Size : 30027
     */

    public String Type;
    public String Name;
    public String Path;
    public String Size;
    public String Url;
    public String Duration;

}
