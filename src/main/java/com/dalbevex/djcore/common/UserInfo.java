/*
 * Holds the current user's profile as one lazily created shared instance. Nine values, nickname
 * flag, nickname, user name, picture, account id, client id, point, token and real-name
 * certification, are mirrored in the "user" preferences file through PrefsUtil: their setters
 * write through and store "" for null or empty strings. Their getters reload from preferences
 * whenever the cached string is null or empty. The bank account, mobile, name, birth date,
 * address, gender and vat values have plain getters and setters that touch only memory. Setting an
 * empty token clears the stored identity values.
 */
package com.dalbevex.djcore.common;

import android.text.TextUtils;

import app.ui.util.PrefsUtil;

public class UserInfo {
	/**
	 * Created on first getInstance through double-checked locking; volatile makes the finished
	 * instance visible across threads.
	 */
	public static volatile UserInfo instance = null;
	/**
	 * Key names in the "user" preferences file; Account_Id is "accountId" while the field is
	 * accountid.
	 */
	public static final String Has_Nick_Name = "hasNickName";
	public static final String Nick_Name = "nickName";
	public static final String User_Name = "userName";
	public static final String User_Pic = "userPic";
	public static final String RealName_Cert = "realNameCertificated";
	public static final String Account_Id = "accountId";
	public static final String ClientId = "clientId";
	public static final String Point = "point";
	public static final String Token = "token";
	public String hasNickName;
	public String nickName;
	public String userName;
	public String userPic;
	public String accountid;
	public String bankAccount;
	public String clientId;
	public String mobile;
	public String point;
	public String token;
	public String firstName;
	public String middleName;
	public String lastName;
	public String dob;
	public String houseNumber;
	public String houseNumberAddition;
	public String street;
	public String city;
	public String postcode;
	public String country;
	public String gender;
	public String vat;
	public boolean realNameCertificated;


	public static UserInfo getInstance() {
		if (instance == null) {
			synchronized(UserInfo.class) {
				if (instance == null) {
					instance = new UserInfo();
				}
			}
		}
		return instance;
	}

	public String getAccountid() {
		// A null or empty cache triggers a read from preferences, so a stored id comes back after
		// a process restart; if nothing is stored, "" is returned and the next call reads
		// preferences again.
		if (TextUtils.isEmpty(accountid)) {
			accountid = PrefsUtil.getString("user", Account_Id, "");
		}
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
		// Null or empty ids are stored as "", so the stored value is never null.
		PrefsUtil.putString("user", Account_Id, TextUtils.isEmpty(this.accountid) ? "" : this.accountid);
	}

	/**
	 * Kept only in memory; no preference key exists for it.
	 */
	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getClientId() {
		if (TextUtils.isEmpty(clientId)) {
			clientId = PrefsUtil.getString("user", ClientId, "");
		}
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
		PrefsUtil.putString("user", ClientId, TextUtils.isEmpty(this.clientId) ? "" : this.clientId);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPoint() {
		if (TextUtils.isEmpty(point)) {
			point = PrefsUtil.getString("user", Point, "");
		}
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
		PrefsUtil.putString("user", Point, TextUtils.isEmpty(this.point) ? "" : this.point);
	}

	public String getToken() {
		if (TextUtils.isEmpty(token)) {
			token = PrefsUtil.getString("user", Token, "");
		}
		return token;
	}

	public void setToken(String token) {
		this.token = token;
		// A null or empty token acts as a sign-out: it stores "" and clears client id, user name,
		// picture, nickname and account id in memory and preferences, while point, the nickname
		// flag and certification stay stored.
		if (!TextUtils.isEmpty(this.token)) {
			PrefsUtil.putString("user", Token, this.token);
		} else {
			PrefsUtil.putString("user", Token, "");
			setClientId("");
			setUserName("");
			setUserPic("");
			setNickName("");
			setAccountid("");
		}
	}

	/**
	 * Name, birth date, address, gender and vat accessors below only read and write fields;
	 * nothing is saved.
	 */
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public String getHouseNumberAddition() {
		return houseNumberAddition;
	}

	public void setHouseNumberAddition(String houseNumberAddition) {
		this.houseNumberAddition = houseNumberAddition;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getVat() {
		return vat;
	}

	public void setVat(String vat) {
		this.vat = vat;
	}

	/**
	 * Stored as a string, with the same lazy reload as the other string getters.
	 */
	public String getHasNickName() {
		if (TextUtils.isEmpty(hasNickName)) {
			hasNickName = PrefsUtil.getString("user", Has_Nick_Name, "");
		}
		return hasNickName;
	}

	public void setHasNickName(String hasNickName) {
		this.hasNickName = hasNickName;
		PrefsUtil.putString("user", Has_Nick_Name, TextUtils.isEmpty(this.hasNickName) ? "" : this.hasNickName);
	}

	public String getNickName() {
		if (TextUtils.isEmpty(nickName)) {
			nickName = PrefsUtil.getString("user", Nick_Name, "");
		}
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
		PrefsUtil.putString("user", Nick_Name, TextUtils.isEmpty(this.nickName) ? "" : this.nickName);
	}

	public String getUserName() {
		if (TextUtils.isEmpty(userName)) {
			userName = PrefsUtil.getString("user", User_Name, "");
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		PrefsUtil.putString("user", User_Name, TextUtils.isEmpty(this.userName) ? "" : this.userName);
	}

	public String getUserPic() {
		if (TextUtils.isEmpty(userPic)) {
			userPic = PrefsUtil.getString("user", User_Pic, "");
		}
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
		PrefsUtil.putString("user", User_Pic, TextUtils.isEmpty(this.userPic) ? "" : this.userPic);
	}

	public boolean isRealNameCertificated() {
		// Unlike the string getters, this reads preferences on every call, so a value put straight
		// into the field without the setter is overwritten.
		realNameCertificated = PrefsUtil.getBoolean("user", RealName_Cert, false);
		return realNameCertificated;
	}


	public void setRealNameCertificated(boolean realNameCertificated) {
		this.realNameCertificated = realNameCertificated;
		// The boolean is written as given; false is a real value here, not an empty marker.
		PrefsUtil.putBoolean("user", RealName_Cert, this.realNameCertificated);
	}

}
