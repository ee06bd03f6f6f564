/*
 * Records one traveller's share of a reimbursed cost: who travelled, which department and project
 * the cost is charged to, and the percent and price of that share. updateTraveller,
 * updateFeeDepartment and updateFeeProject fill traveller or charge fields from a Passenger or an
 * OrderTagType. copyTraveller takes the traveller fields from another share, and the clear methods
 * empty one charge target. getFeeBelong joins the remaining charge names into a single label.
 * equals, hashCode and toString cover all fourteen fields, including update and id.
 */
package com.jalvetix.reimburse.domain;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.SecuredNumber;

import java.io.Serializable;

import lombok.Data;

/**
 * 费用分享
 */
@Data
public class ReimburseFeeShareInfo implements Serializable {

  private int travellerId;
  private String travellerName;
  private int travellerDepId;
  private String travellerDepName;
  private int feeDepId;
  private String feeDepName;
  private int feeProjectId;
  private String feeProjectName;
  private double percent;
  private double price;
  private String travellerType;
  private String travellerMobile; //出行人手机号码
  /**
   * Starts true for every new instance; equals compares it, so two shares with the same data but
   * different flags are not equal.
   */
  private boolean update = true;
  private int id;


  public void setTravellerId(int travellerId) {
    this.travellerId = travellerId;
  }

  public void setTravellerName(String travellerName) {
    this.travellerName = travellerName;
  }

  public void setTravellerDepId(int travellerDepId) {
    this.travellerDepId = travellerDepId;
  }

  public void setTravellerDepName(String travellerDepName) {
    this.travellerDepName = travellerDepName;
  }

  public void setFeeDepId(int feeDepId) {
    this.feeDepId = feeDepId;
  }

  public void setFeeDepName(String feeDepName) {
    this.feeDepName = feeDepName;
  }

  public void setFeeProjectId(int feeProjectId) {
    this.feeProjectId = feeProjectId;
  }

  public void setFeeProjectName(String feeProjectName) {
    this.feeProjectName = feeProjectName;
  }

  public void setPercent(double percent) {
    this.percent = percent;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setTravellerType(String travellerType) {
    this.travellerType = travellerType;
  }

  public void setTravellerMobile(String travellerMobile) {
    this.travellerMobile = travellerMobile;
  }

  public void setUpdate(boolean update) {
    this.update = update;
  }

  public void setId(int id) {
    this.id = id;
  }


  /**
   * Joins the charge names that are present with "/". "Sales" and "P1" give "Sales/P1"; only
   * "Sales" gives "Sales"; only "P1" gives "P1"; neither gives null. Only null counts as absent,
   * so an empty department name with "P1" gives "/P1".
   */
  public String getFeeBelong() {
    return feeDepName == null ?
        feeProjectName :
        feeProjectName == null ? feeDepName : feeDepName + "/" + feeProjectName;
  }

  public void updateTraveller(Passenger passenger) {
    // The passenger id is passed through SecuredNumber and intValue before it is stored.
    // travellerDepId is not set here and keeps its old value; travellerType and travellerMobile
    // are also unchanged.
    this.travellerId = new SecuredNumber(passenger.id).intValue();
    this.travellerName = passenger.name;
    this.travellerDepName = passenger.deptName;
  }

  public void updateFeeDepartment(OrderTagType department) {
    // Sets the department id and name together so they stay paired; the project fields are left
    // alone.
    this.feeDepId = department.getId();
    this.feeDepName = department.getName();
  }

  public void updateFeeProject(OrderTagType tag) {
    // Same pairing as for the department: the project id and name are replaced together, and the
    // department fields stay as they are.
    this.feeProjectId = tag.getId();
    this.feeProjectName = tag.getName();
  }

  /**
   * Copies only the four traveller fields; this share keeps its own charge targets, percent,
   * price, type, mobile, update flag and id. A null share throws NullPointerException.
   */
  public void copyTraveller(ReimburseFeeShareInfo share) {
    this.travellerId = share.getTravellerId();
    this.travellerName = share.getTravellerName();
    this.travellerDepId = share.getTravellerDepId();
    this.travellerDepName = share.getTravellerDepName();
  }

  public void clearBelongDepartment() {
    // A zero id with a null name is the empty state. getFeeBelong treats it as no department, so
    // the label becomes just the project name, or null if there is no project either.
    feeDepId = 0;
    feeDepName = null;
  }

  public void clearBelongProject() {
    feeProjectId = 0;
    feeProjectName = null;
  }


  public String toString() {
    return "ReimburseFeeShareInfo(travellerId=" + this.getTravellerId() + ", travellerName=" + this
        .getTravellerName() + ", travellerDepId=" + this.getTravellerDepId() + ", travellerDepName="
        + this.getTravellerDepName() + ", feeDepId=" + this.getFeeDepId() + ", feeDepName=" + this
        .getFeeDepName() + ", feeProjectId=" + this.getFeeProjectId() + ", feeProjectName=" + this
        .getFeeProjectName() + ", percent=" + this.getPercent() + ", price=" + this.getPrice() +
        ", travellerType=" + this.getTravellerType() + ", travellerMobile=" + this
        .getTravellerMobile() + ", update=" + this.isUpdate() + ", id=" + this.getId() + ")";
  }


  protected boolean canEqual(Object other) {
    return other instanceof ReimburseFeeShareInfo;
  }


  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ReimburseFeeShareInfo)) {
      return false;
    }
    ReimburseFeeShareInfo other = (ReimburseFeeShareInfo) o;
    // Checked on the other object, so a subclass's stricter canEqual takes effect whichever side
    // equals is called on.
    if (!other.canEqual(this)) {
      return false;
    }
    if (this.getTravellerId() != other.getTravellerId()) {
      return false;
    }
    String this$travellerName = this.getTravellerName();
    String other$travellerName = other.getTravellerName();
    if (this$travellerName == null ?
        other$travellerName != null :
        !this$travellerName.equals(other$travellerName)) {
      return false;
    }
    if (this.getTravellerDepId() != other.getTravellerDepId()) {
      return false;
    }
    String this$travellerDepName = this.getTravellerDepName();
    String other$travellerDepName = other.getTravellerDepName();
    if (this$travellerDepName == null ?
        other$travellerDepName != null :
        !this$travellerDepName.equals(other$travellerDepName)) {
      return false;
    }
    if (this.getFeeDepId() != other.getFeeDepId()) {
      return false;
    }
    String this$feeDepName = this.getFeeDepName();
    String other$feeDepName = other.getFeeDepName();
    if (this$feeDepName == null ?
        other$feeDepName != null :
        !this$feeDepName.equals(other$feeDepName)) {
      return false;
    }
    if (this.getFeeProjectId() != other.getFeeProjectId()) {
      return false;
    }
    String this$feeProjectName = this.getFeeProjectName();
    String other$feeProjectName = other.getFeeProjectName();
    if (this$feeProjectName == null ?
        other$feeProjectName != null :
        !this$feeProjectName.equals(other$feeProjectName)) {
      return false;
    }
    // Double.compare makes two NaN values equal and keeps 0.0 apart from -0.0, in line with the
    // doubleToLongBits hashing below.
    if (Double.compare(this.getPercent(), other.getPercent()) != 0) {
      return false;
    }
    if (Double.compare(this.getPrice(), other.getPrice()) != 0) {
      return false;
    }
    String this$travellerType = this.getTravellerType();
    String other$travellerType = other.getTravellerType();
    if (this$travellerType == null ?
        other$travellerType != null :
        !this$travellerType.equals(other$travellerType)) {
      return false;
    }
    String this$travellerMobile = this.getTravellerMobile();
    String other$travellerMobile = other.getTravellerMobile();
    if (this$travellerMobile == null ?
        other$travellerMobile != null :
        !this$travellerMobile.equals(other$travellerMobile)) {
      return false;
    }
    if (this.isUpdate() != other.isUpdate()) {
      return false;
    }
    return this.getId() == other.getId();
  }


  public int hashCode() {
    int result = 1;
    // Int fields are added directly, Strings use 43 for null, and doubles fold their 64 bits into
    // 32. Any setter changes the result, so do not change a share while it is in a hashed
    // collection.
    result = result * 59 + this.getTravellerId();
    String $travellerName = this.getTravellerName();
    result = result * 59 + ($travellerName == null ? 43 : $travellerName.hashCode());
    result = result * 59 + this.getTravellerDepId();
    String $travellerDepName = this.getTravellerDepName();
    result = result * 59 + ($travellerDepName == null ? 43 : $travellerDepName.hashCode());
    result = result * 59 + this.getFeeDepId();
    String $feeDepName = this.getFeeDepName();
    result = result * 59 + ($feeDepName == null ? 43 : $feeDepName.hashCode());
    result = result * 59 + this.getFeeProjectId();
    String $feeProjectName = this.getFeeProjectName();
    result = result * 59 + ($feeProjectName == null ? 43 : $feeProjectName.hashCode());
    long $percent = Double.doubleToLongBits(this.getPercent());
    result = result * 59 + (int) ($percent >>> 32 ^ $percent);
    long $price = Double.doubleToLongBits(this.getPrice());
    result = result * 59 + (int) ($price >>> 32 ^ $price);
    String $travellerType = this.getTravellerType();
    result = result * 59 + ($travellerType == null ? 43 : $travellerType.hashCode());
    String $travellerMobile = this.getTravellerMobile();
    result = result * 59 + ($travellerMobile == null ? 43 : $travellerMobile.hashCode());
    // A boolean adds 79 for true and 97 for false, so flipping update always changes the hash.
    result = result * 59 + (this.isUpdate() ? 79 : 97);
    result = result * 59 + this.getId();
    return result;
  }
}
