/*
 * Holds one user row, set once in the constructor and read through getters only.
 */
package model;

/**
 * One user as stored in the USERS table
 */
public class UsersModel {
	private int id;
	private String name;
	private String email;
	/**
	 * Boxed, but the constructor takes an int, so getRole never returns null.
	 */
	private Integer role;

	public UsersModel(int id, String name, String email, int role) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.role = role;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public Integer getRole() {
		return role;
	}
}
