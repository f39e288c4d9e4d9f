/*
 * Describes one payment option by name, remarks, picture and code, plus a checked flag that is the
 * only mutable field.
 */
package cn.solmenix.im.model.DTO;

public class PaymentType {
    private String name;
    private String remarks;
    private String picture;
    private String code;
    /**
     * Starts false as a primitive boolean, so an option reads as unchecked until setChecked runs.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPicture() {
        return picture;
    }

    public String getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
