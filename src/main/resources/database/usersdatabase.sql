-- Users, companies and licences, as the program reads them.
-- Load: mariadb < usersdatabase.sql
CREATE DATABASE IF NOT EXISTS usersdatabase CHARACTER SET utf8mb4;
USE usersdatabase;

CREATE TABLE IF NOT EXISTS rentevik_usuario (
  usuario_id BIGINT NOT NULL PRIMARY KEY,
  id_master BIGINT,
  usuario_nombre VARCHAR(255),
  usuario_pais VARCHAR(255),
  usuario_telefono VARCHAR(255),
  usuario_email VARCHAR(255) NOT NULL,
  usuario_sms INT NOT NULL DEFAULT 0,
  usuario_password VARCHAR(255) NOT NULL
);

CREATE TABLE IF NOT EXISTS rentevik_usuario_controlhoraspersonal (
  usuario_id BIGINT NOT NULL PRIMARY KEY,
  usuario_control_alta TINYINT(1) NOT NULL DEFAULT 0,
  usuario_control_modificar TINYINT(1) NOT NULL DEFAULT 0,
  usuario_control_borrar TINYINT(1) NOT NULL DEFAULT 0,
  usuario_control_asociar TINYINT(1) NOT NULL DEFAULT 0,
  usuario_control_recuperar_copia TINYINT(1) NOT NULL DEFAULT 0,
  usuario_control_acceso_trabajadores TINYINT(1) NOT NULL DEFAULT 0,
  usuario_control_id_empresa_acceso BIGINT
);

CREATE TABLE IF NOT EXISTS usuario_tiene_licencia (
  id_usuario BIGINT NOT NULL,
  id_licencia BIGINT NOT NULL,
  PRIMARY KEY (id_usuario, id_licencia)
);

CREATE TABLE IF NOT EXISTS rentevik_licencia_producto (
  id_licencia BIGINT NOT NULL PRIMARY KEY,
  id_producto BIGINT NOT NULL,
  licencia_mac_address VARCHAR(255),
  licencia_cuenta_usuario VARCHAR(255),
  comentarios TEXT,
  tiene_actualizaciones TINYINT(1) NOT NULL DEFAULT 0,
  activa TINYINT(1) NOT NULL DEFAULT 0,
  fecha_fin DATETIME,
  fecha_generacion DATETIME,
  fecha_inicio DATETIME,
  licencia_registrada TINYINT(1) NOT NULL DEFAULT 0,
  licencia_demo TINYINT(1) NOT NULL DEFAULT 0,
  numero_usuario_flotantes INT NOT NULL DEFAULT 0,
  licencia_numero_bbdd INT NOT NULL DEFAULT 0
);

-- One row per company; control_database is its controlhoraspersonal<control_id> database and
-- common_database the database of its common_trabajador table.
CREATE TABLE IF NOT EXISTS rentevik_controlhoraspersonal (
  control_id BIGINT NOT NULL PRIMARY KEY,
  control_id_licencia BIGINT,
  control_cif VARCHAR(255),
  id_privilegio BIGINT,
  control_database VARCHAR(255) NOT NULL,
  control_nombre VARCHAR(255) NOT NULL,
  control_nombre_sin_acentos VARCHAR(255),
  common_database VARCHAR(255) NOT NULL
);

CREATE TABLE IF NOT EXISTS usuario_tiene_controlhoraspersonal (
  usuario_id BIGINT NOT NULL,
  control_id BIGINT NOT NULL,
  PRIMARY KEY (usuario_id, control_id)
);
