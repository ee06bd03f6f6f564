/*
 * Describes a traveller with names, birthday, gender, nation, mobile, certificates and an owner id
 * and type. The static from copies a Passenger's public fields in and turns its single certificate
 * into parallel type and code arrays of one entry or none. getPreferCertificate picks from the
 * separately set certificates list, preferring the first type entry, and getPersonType derives an
 * age band from that pick, so both give null or an empty string until setCertificates is called.
 */
package com.jalvetix.flight.domain.i18n;

import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.Passenger;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class PersonEntity implements Serializable{
    private String name;
    private String nameSpell;
    private String birthday;
    private String gender;
    private String passengerType;
    private String nation;
    /**
     * Parallel arrays: only the first entry of certificateType is read here, and from leaves both
     * of length one or both empty.
     */
    private String[] certificateType;
    private String[] certificateCode;
    private String mobile;
    private List<CertificateDTO> certificates;
    private String issueCountry;
    private String expireDate;
    private String ownerId;
    private String ownerType;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCertificateCode(String[] certificateCode) {
        this.certificateCode = certificateCode;
    }

    public void setCertificateType(String[] certificateType) {
        this.certificateType = certificateType;
    }

    public void setCertificates(List<CertificateDTO> certificates) {
        this.certificates = certificates;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setOwnerId(String id) {
        this.ownerId = id;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getName() {
        return name;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public String getNation() {
        return nation;
    }

    public String[] getCertificateType() {
        return certificateType;
    }

    public String[] getCertificateCode() {
        return certificateCode;
    }

    public String getMobile() {
        return mobile;
    }

    public List<CertificateDTO> getCertificates(){
        return certificates;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * nameSpell, nation, issueCountry, expireDate and the certificates list are not filled here
     * and stay null on the result.
     */
    public static PersonEntity from(Passenger passenger) {
        PersonEntity personEntity = new PersonEntity();
        personEntity.setName(passenger.name);
        personEntity.setBirthday(passenger.birthday);
        personEntity.setGender(passenger.gender);
        personEntity.setMobile(passenger.mobile);
        personEntity.setOwnerId(passenger.id);
        personEntity.setOwnerType(passenger.sourceType);
        personEntity.setPassengerType(passenger.type);
        // A certificate is kept only when type and code are both present and the type is not
        // IDENTITY_CARD; otherwise empty arrays are stored, never null, so the length check in
        // getPreferCertificate does not meet a null.
        if (passenger.certificateType != null && passenger.certificateCode != null
                && !("IDENTITY_CARD".equals(passenger.certificateType))) {
            personEntity.setCertificateType(new String[]{passenger.certificateType});
            personEntity.setCertificateCode(new String[]{passenger.certificateCode});
        } else {
            personEntity.setCertificateType(new String[0]);
            personEntity.setCertificateCode(new String[0]);
        }
        return personEntity;
    }

    /**
     * Returns BABY, CHILD or ADULT from the preferred certificate's birth date, or an empty string
     * when there is no certificate or the date is null or empty. The date must be year, month and
     * day joined by hyphens; a non-numeric part throws NumberFormatException and fewer than three
     * parts throw ArrayIndexOutOfBoundsException.
     */
    public String getPersonType(){
        String personType;
        CertificateDTO certificate=this.getPreferCertificate();
        if(certificate!=null){
            String birthday=certificate.getBirthDate();
            if(birthday==null||"".equals(birthday)){
                return "";
            }
            String[] birthdayParts=birthday.split("-");
            Calendar birthdayCal=Calendar.getInstance();
            // Calendar.set keeps the current time of day, and months are zero-based, hence the
            // minus one: a month part of 07 becomes index 6.
            birthdayCal.set(Integer.parseInt(birthdayParts[0]),Integer.parseInt(birthdayParts[1])-1,Integer.parseInt(birthdayParts[2]));
            Calendar cutoff= Calendar.getInstance();
            cutoff.add(Calendar.YEAR,-2);
            // Born one year ago gives BABY, five years ago CHILD, thirty years ago ADULT; a second
            // birthday falling today is not after the cutoff, so it gives CHILD.
            if(birthdayCal.after(cutoff)){
                personType="BABY";
            }else{
                // A fresh instance is needed because cutoff was already moved back two years;
                // adding -12 to it would give fourteen.
                cutoff=Calendar.getInstance();
                cutoff.add(Calendar.YEAR,-12);
                if(birthdayCal.after(cutoff))
                    personType="CHILD";
                else
                    personType="ADULT";
            }
        }else{
            personType="";
        }
        return personType;
    }

    /**
     * 获取证件中优先使用的证件(偏好的证件)
     */
    public CertificateDTO getPreferCertificate(){
        // Returns the first certificate whose type equals the chosen type, falling back to the
        // first in the list. A missing or empty certificates list gives null; certificateType
        // must be non-null, or this throws.
        if(certificates==null||certificates.isEmpty()){
            return null;
        }
        // An empty certificateType, as from produces for identity cards or missing data, skips the
        // search and the first certificate is returned.
        if(certificateType.length!=0){
            for (CertificateDTO cer:certificates) {
                if(certificateType[0].equals(cer.getType())){
                    return cer;
                }
            }
        }
        return certificates.get(0);
    }
}
