/*
 * Describes one fee type as four strings (code, typeCode, name, value) plus an int flag named
 * fixed, with equals and hashCode based on all five fields; getters come from @Data, and the
 * written setters, equals, hashCode and toString are used as shown.
 */
package com.jalvetix.reimburse.domain;

import lombok.Data;

@Data
public class ReimburseFeeType {
  private String code;
  private String typeCode;
  private String name;
  private String value;
  private int fixed;

  public void setCode(String code) {
      this.code = code;
  }

  public void setFixed(int fixed) {
      this.fixed = fixed;
  }

  public void setName(String name) {
      this.name = name;
  }

  public void setTypeCode(String typeCode) {
      this.typeCode = typeCode;
  }

  public void setValue(String value) {
      this.value = value;
  }

  protected boolean canEqual(Object other) {
      return other instanceof ReimburseFeeType;
  }

  /**
   * Two types are equal only when all five fields match, with null matching only null. A setter
   * changes the hash, so do not change an entry while it is a map key or in a HashSet.
   */
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ReimburseFeeType)) return false;
    ReimburseFeeType other = (ReimburseFeeType)o;
    if (!other.canEqual(this)) return false;
    String this$code = getCode();String other$code = other.getCode();
    if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false; 
    String this$typeCode = getTypeCode();String other$typeCode = other.getTypeCode();
    if (this$typeCode == null ? other$typeCode != null : !this$typeCode.equals(other$typeCode)) return false; 
    String this$name = getName();String other$name = other.getName();
    if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false; 
    String this$value = getValue();String other$value = other.getValue();
    if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false; 
    if (getFixed() != other.getFixed()) return false; 
    return true;
  }

  public int hashCode()
  {
    // Multiply by 59 and add each field's hash, with 43 for null. With all four strings null and
    // fixed 0, the result goes 102, 6061, 357642, 21100921, then 1244954339.
    int result = 1;
    String $code = getCode();result = result * 59 + ($code == null ? 43 : $code.hashCode());
    String $typeCode = getTypeCode();result = result * 59 + ($typeCode == null ? 43 : $typeCode.hashCode());
    String $name = getName();result = result * 59 + ($name == null ? 43 : $name.hashCode());
    String $value = getValue();result = result * 59 + ($value == null ? 43 : $value.hashCode());
    result = result * 59 + getFixed();
    return result;
  }

  public String toString()
  {
    return "ReimburseFeeType(code=" + getCode() + ", typeCode=" + getTypeCode() + ", name=" + getName() + ", value=" + getValue() + ", fixed=" + getFixed() + ")";
  }
}
