/*
 * Holds one user's profile values as plain state, with a getter and setter per field and no other
 * logic, so each getter returns exactly the last value stored. Apart from the Integer id and the
 * String fields nickname and portraitUri, every field is typed Object. Nothing enforces a type on
 * set, so callers must check or cast what they read back. No field is initialised, so every getter
 * returns null until its setter has been called.
 */
package cn.solmenix.im.ui.activity.video;

/**
 * Has only the implicit no-argument constructor. An instance is filled field by field through the
 * setters, in any order, since no setter reads or depends on another field.
 */
public class VideoUser {

/**
 * Boxed Integer rather than int, so an unset id stays null instead of defaulting to 0, and any
 * code that unboxes it must handle that case.
 */
private Integer id;
/**
 * Declared as Object, so a String, a number or any other value can be stored here. An equals
 * comparison with a String only succeeds when the stored object is itself an equal String; an
 * Integer holding the same digits does not match.
 */
private Object region;
private Object phone;
/**
 * nickname and portraitUri are the only String fields, so they can be used as text without
 * casting.
 */
private String nickname;
private String portraitUri;
private Object passwordHash;
private Object passwordSalt;
private Object rongCloudToken;
private Object payPass;
private Object gender;
private Object stAccount;
private Object password;
private Object phoneVerify;
private Object stSearchVerify;
private Object friVerify;
private Object groupVerify;
private Object momentsCover;
private Object pokeStatus;
private Object groupCount;
private Object timestamp;
private Object createdAt;
private Object updatedAt;
private Object deletedAt;
private Object certType;
private Object realnameTime;
private Object personalityName;
private Object driverId;
private Object device;
private Object wxOpenId;
private Object wxNickName;
private Object unionId;
private Object appleSubId;
private Object alipayUserId;
private Object alipayNickName;
private Object alipayAccount;
private Object money;
private Object windChime;
private Object energy;
private Object loginIp;
private Object openMenling;
private Object isEnergyMember;
private Object isRealName;
private Object idNumber;
private Object isForced;
private Object isOfficialAccount;
private Object birthday;
private Object address;
private Object certValidityType;
private Object certBeginDate;
private Object certEndDate;
private Object userType;
private Object updBirthTime;
private Object updAddressTime;
private Object strangerSeeCount;
private Object strangerCanSee;
private Object circleSeeDay;
private Object promotionCode;
private Object friendsCount;
private Object isCustomer;
private Object rank;
private Object groups;
private Object encryptionId;
private Object energyCount;
private Object windChimeCount;
private Object u_RealName;

/**
 * Returns the stored reference as is; unboxing a null result into an int throws a
 * NullPointerException.
 */
public Integer getId() {
return id;
}

/**
 * Accepts null, which clears the id; no range, sign or uniqueness check is made.
 */
public void setId(Integer id) {
this.id = id;
}

public Object getRegion() {
return region;
}

public void setRegion(Object region) {
this.region = region;
}

/**
 * The held reference is returned directly, so a mutable object stored here is shared between this
 * instance and every caller.
 */
public Object getPhone() {
return phone;
}

public void setPhone(Object phone) {
this.phone = phone;
}

public String getNickname() {
return nickname;
}

public void setNickname(String nickname) {
this.nickname = nickname;
}

public String getPortraitUri() {
return portraitUri;
}

public void setPortraitUri(String portraitUri) {
this.portraitUri = portraitUri;
}

public Object getPasswordHash() {
return passwordHash;
}

public void setPasswordHash(Object passwordHash) {
this.passwordHash = passwordHash;
}

public Object getPasswordSalt() {
return passwordSalt;
}

public void setPasswordSalt(Object passwordSalt) {
this.passwordSalt = passwordSalt;
}

public Object getRongCloudToken() {
return rongCloudToken;
}

public void setRongCloudToken(Object rongCloudToken) {
this.rongCloudToken = rongCloudToken;
}

public Object getPayPass() {
return payPass;
}

public void setPayPass(Object payPass) {
this.payPass = payPass;
}

public Object getGender() {
return gender;
}

public void setGender(Object gender) {
this.gender = gender;
}

/**
 * Comes back as Object, so code comparing it with text has to convert or cast it first.
 */
public Object getStAccount() {
return stAccount;
}

public void setStAccount(Object stAccount) {
this.stAccount = stAccount;
}

public Object getPassword() {
return password;
}

public void setPassword(Object password) {
this.password = password;
}

public Object getPhoneVerify() {
return phoneVerify;
}

public void setPhoneVerify(Object phoneVerify) {
this.phoneVerify = phoneVerify;
}

public Object getStSearchVerify() {
return stSearchVerify;
}

public void setStSearchVerify(Object stSearchVerify) {
this.stSearchVerify = stSearchVerify;
}

public Object getFriVerify() {
return friVerify;
}

public void setFriVerify(Object friVerify) {
this.friVerify = friVerify;
}

public Object getGroupVerify() {
return groupVerify;
}

public void setGroupVerify(Object groupVerify) {
this.groupVerify = groupVerify;
}

public Object getMomentsCover() {
return momentsCover;
}

public void setMomentsCover(Object momentsCover) {
this.momentsCover = momentsCover;
}

public Object getPokeStatus() {
return pokeStatus;
}

public void setPokeStatus(Object pokeStatus) {
this.pokeStatus = pokeStatus;
}

/**
 * Although the name suggests a count, the value is an Object, so arithmetic needs a null check and
 * a cast or conversion first.
 */
public Object getGroupCount() {
return groupCount;
}

public void setGroupCount(Object groupCount) {
this.groupCount = groupCount;
}

public Object getTimestamp() {
return timestamp;
}

public void setTimestamp(Object timestamp) {
this.timestamp = timestamp;
}

public Object getCreatedAt() {
return createdAt;
}

public void setCreatedAt(Object createdAt) {
this.createdAt = createdAt;
}

public Object getUpdatedAt() {
return updatedAt;
}

public void setUpdatedAt(Object updatedAt) {
this.updatedAt = updatedAt;
}

public Object getDeletedAt() {
return deletedAt;
}

public void setDeletedAt(Object deletedAt) {
this.deletedAt = deletedAt;
}

public Object getCertType() {
return certType;
}

public void setCertType(Object certType) {
this.certType = certType;
}

public Object getRealnameTime() {
return realnameTime;
}

public void setRealnameTime(Object realnameTime) {
this.realnameTime = realnameTime;
}

public Object getPersonalityName() {
return personalityName;
}

public void setPersonalityName(Object personalityName) {
this.personalityName = personalityName;
}

public Object getDriverId() {
return driverId;
}

public void setDriverId(Object driverId) {
this.driverId = driverId;
}

public Object getDevice() {
return device;
}

public void setDevice(Object device) {
this.device = device;
}

public Object getWxOpenId() {
return wxOpenId;
}

public void setWxOpenId(Object wxOpenId) {
this.wxOpenId = wxOpenId;
}

public Object getWxNickName() {
return wxNickName;
}

public void setWxNickName(Object wxNickName) {
this.wxNickName = wxNickName;
}

public Object getUnionId() {
return unionId;
}

public void setUnionId(Object unionId) {
this.unionId = unionId;
}

public Object getAppleSubId() {
return appleSubId;
}

public void setAppleSubId(Object appleSubId) {
this.appleSubId = appleSubId;
}

public Object getAlipayUserId() {
return alipayUserId;
}

public void setAlipayUserId(Object alipayUserId) {
this.alipayUserId = alipayUserId;
}

public Object getAlipayNickName() {
return alipayNickName;
}

public void setAlipayNickName(Object alipayNickName) {
this.alipayNickName = alipayNickName;
}

public Object getAlipayAccount() {
return alipayAccount;
}

public void setAlipayAccount(Object alipayAccount) {
this.alipayAccount = alipayAccount;
}

/**
 * No numeric type or scale is fixed for this value; whatever object the setter received is
 * returned unchanged.
 */
public Object getMoney() {
return money;
}

public void setMoney(Object money) {
this.money = money;
}

public Object getWindChime() {
return windChime;
}

public void setWindChime(Object windChime) {
this.windChime = windChime;
}

public Object getEnergy() {
return energy;
}

public void setEnergy(Object energy) {
this.energy = energy;
}

public Object getLoginIp() {
return loginIp;
}

public void setLoginIp(Object loginIp) {
this.loginIp = loginIp;
}

public Object getOpenMenling() {
return openMenling;
}

public void setOpenMenling(Object openMenling) {
this.openMenling = openMenling;
}

public Object getIsEnergyMember() {
return isEnergyMember;
}

public void setIsEnergyMember(Object isEnergyMember) {
this.isEnergyMember = isEnergyMember;
}

public Object getIsRealName() {
return isRealName;
}

public void setIsRealName(Object isRealName) {
this.isRealName = isRealName;
}

public Object getIdNumber() {
return idNumber;
}

public void setIdNumber(Object idNumber) {
this.idNumber = idNumber;
}

public Object getIsForced() {
return isForced;
}

public void setIsForced(Object isForced) {
this.isForced = isForced;
}

public Object getIsOfficialAccount() {
return isOfficialAccount;
}

public void setIsOfficialAccount(Object isOfficialAccount) {
this.isOfficialAccount = isOfficialAccount;
}

public Object getBirthday() {
return birthday;
}

/**
 * Stores the value without parsing or validating it, so any date format or type passes through
 * untouched.
 */
public void setBirthday(Object birthday) {
this.birthday = birthday;
}

public Object getAddress() {
return address;
}

public void setAddress(Object address) {
this.address = address;
}

public Object getCertValidityType() {
return certValidityType;
}

public void setCertValidityType(Object certValidityType) {
this.certValidityType = certValidityType;
}

public Object getCertBeginDate() {
return certBeginDate;
}

public void setCertBeginDate(Object certBeginDate) {
this.certBeginDate = certBeginDate;
}

public Object getCertEndDate() {
return certEndDate;
}

public void setCertEndDate(Object certEndDate) {
this.certEndDate = certEndDate;
}

public Object getUserType() {
return userType;
}

public void setUserType(Object userType) {
this.userType = userType;
}

public Object getUpdBirthTime() {
return updBirthTime;
}

public void setUpdBirthTime(Object updBirthTime) {
this.updBirthTime = updBirthTime;
}

public Object getUpdAddressTime() {
return updAddressTime;
}

public void setUpdAddressTime(Object updAddressTime) {
this.updAddressTime = updAddressTime;
}

public Object getStrangerSeeCount() {
return strangerSeeCount;
}

public void setStrangerSeeCount(Object strangerSeeCount) {
this.strangerSeeCount = strangerSeeCount;
}

public Object getStrangerCanSee() {
return strangerCanSee;
}

public void setStrangerCanSee(Object strangerCanSee) {
this.strangerCanSee = strangerCanSee;
}

public Object getCircleSeeDay() {
return circleSeeDay;
}

public void setCircleSeeDay(Object circleSeeDay) {
this.circleSeeDay = circleSeeDay;
}

public Object getPromotionCode() {
return promotionCode;
}

public void setPromotionCode(Object promotionCode) {
this.promotionCode = promotionCode;
}

/**
 * Same contract as the other Object getters: null until set, otherwise exactly the stored object.
 */
public Object getFriendsCount() {
return friendsCount;
}

public void setFriendsCount(Object friendsCount) {
this.friendsCount = friendsCount;
}

public Object getIsCustomer() {
return isCustomer;
}

public void setIsCustomer(Object isCustomer) {
this.isCustomer = isCustomer;
}

public Object getRank() {
return rank;
}

public void setRank(Object rank) {
this.rank = rank;
}

public Object getGroups() {
return groups;
}

public void setGroups(Object groups) {
this.groups = groups;
}

public Object getEncryptionId() {
return encryptionId;
}

public void setEncryptionId(Object encryptionId) {
this.encryptionId = encryptionId;
}

public Object getEnergyCount() {
return energyCount;
}

public void setEnergyCount(Object energyCount) {
this.energyCount = energyCount;
}

public Object getWindChimeCount() {
return windChimeCount;
}

public void setWindChimeCount(Object windChimeCount) {
this.windChimeCount = windChimeCount;
}

/**
 * Returns the stored object unchanged, or null until setU_RealName has been called.
 */
public Object getU_RealName() {
return u_RealName;
}

/**
 * Overwrites any earlier value; no previous value is kept.
 */
public void setU_RealName(Object u_RealName) {
this.u_RealName = u_RealName;
}
}
