/*
 * Holds one section's values, a date-time string, a phone number, a Date and an int point, behind
 * plain getters and setters with no checks. Nothing here links the string and Date forms of the
 * time, so a caller that sets both must keep them consistent.
 */
package mirabex.apps.callblocker.model;

import java.util.Date;

public class SectionStructure {
    private String sectionDatetime;
    private String sectionPhoneNumber;
    private Date sectionTime;
    private int pointSection;

    public String getSectionDatetime() {
        return sectionDatetime;
    }

    public void setSectionDatetime(String sectionDatetime) {
        this.sectionDatetime = sectionDatetime;
    }

    public String getSectionPhoneNumber() {
        return sectionPhoneNumber;
    }

    public void setSectionPhoneNumber(String sectionPhoneNumber) {
        this.sectionPhoneNumber = sectionPhoneNumber;
    }

    public Date getSectionTime() {
        return sectionTime;
    }

    public void setSectionTime(Date sectionTime) {
        this.sectionTime = sectionTime;
    }

    public int getPointSection() {
        return pointSection;
    }

    public void setPointSection(int pointSection) {
        this.pointSection = pointSection;
    }
}
