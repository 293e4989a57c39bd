-- The program's Derby database (RoutoSMSDB). The README's start command runs this script with
-- Derby's ij when the database does not exist yet; tests build their database from it too.

-- message_type_id: 0 trash, 1 inbox, 2 sent
CREATE TABLE Messages (
    message_id BIGINT NOT NULL PRIMARY KEY,
    message_type_id INT NOT NULL,
    message_from VARCHAR(50),
    message_to VARCHAR(50),
    message_txt VARCHAR(1000),
    message_date VARCHAR(10),
    message_time VARCHAR(8),
    statusdelivered VARCHAR(100),
    delivered INT DEFAULT 0
);

CREATE TABLE Contacts (
    contact_id INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    msisdn VARCHAR(50),
    name VARCHAR(100),
    last_name VARCHAR(100)
);

-- group 1 is "My contacts"
CREATE TABLE Groups (
    group_id INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    group_name VARCHAR(100)
);

INSERT INTO Groups (group_name) VALUES ('My contacts');

CREATE TABLE Contacts_Groups (
    contact_id INT NOT NULL,
    group_id INT NOT NULL,
    PRIMARY KEY (contact_id, group_id)
);

-- imported number lists; file_name is the file under descriptions/
CREATE TABLE Description (
    description_id INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    description_name VARCHAR(200),
    file_name VARCHAR(200) NOT NULL UNIQUE
);

-- one row a group send; gs_message_to is a group, desc_message_to an imported list. The Group
-- Sent folder joins each send to its group or list, so removing one removes its sends.
CREATE TABLE GroupSentMessages (
    gs_message_id BIGINT NOT NULL PRIMARY KEY,
    gs_message_to INT REFERENCES Groups (group_id) ON DELETE CASCADE,
    desc_message_to INT REFERENCES Description (description_id) ON DELETE CASCADE,
    gs_message_txt VARCHAR(1000),
    date VARCHAR(10),
    time VARCHAR(8),
    gs_message_from VARCHAR(50),
    scheduled INT,
    group_type VARCHAR(10) DEFAULT 'group'
);

-- one row a member of a group send
CREATE TABLE GroupSentMessagesDetails (
    gsd_message_id BIGINT NOT NULL,
    gsd_msisdn VARCHAR(50),
    gsd_message_status VARCHAR(100),
    internal_message_id BIGINT
);

CREATE TABLE errors (
    error_id INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    message VARCHAR(500),
    error_date VARCHAR(10),
    error_time VARCHAR(8)
);
